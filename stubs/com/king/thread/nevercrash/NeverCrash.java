/*
 * Stand-in for NeverCrash (com.king.thread.nevercrash), which no registry here serves: hands
 * uncaught exceptions of background threads to the app's handler instead of ending the process.
 */
package com.king.thread.nevercrash;

public final class NeverCrash {

    public interface CrashHandler {
        void uncaughtException(Thread thread, Throwable throwable);
    }

    private NeverCrash() {
    }

    public static void init(CrashHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler::uncaughtException);
    }
}
