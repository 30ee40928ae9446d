/*
 * Stand-in for Umeng Share's PlatformConfig (com.umeng.socialize), a sign-in and share service
 * that no registry here serves: there is no platform to hand the WeChat keys and file provider to,
 * so nothing is kept.
 */
package com.umeng.socialize;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String secret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
