/*
 * Stand-in for Umeng one-key login's UMPreLoginResultListener (com.umeng.umverify.listener),
 * which no registry here serves: the outcome of prefetching the phone number.
 */
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
