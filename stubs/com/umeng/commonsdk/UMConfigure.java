/*
 * Stand-in for Umeng common's UMConfigure (com.umeng.commonsdk), the set-up of Umeng's analytics
 * service. The served jar (com.umeng.umsdk:common) does not load on the JVM: its classes are
 * version 51 without stack map frames, which the verifier rejects. Here nothing is set up and
 * nothing is sent; the device has no OAID provider, so getOaid answers null.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
