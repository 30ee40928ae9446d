/*
 * Stand-in for XUI's entry point (com.xuexiang.xui), which no registry here serves: init keeps
 * the application, as the toolkit's views expect it to be set up at start.
 */
package com.xuexiang.xui;

import android.app.Application;

public final class XUI {

    private static Application application;

    private XUI() {
    }

    public static void init(Application app) {
        application = app;
    }
}
