/*
 * Stand-in for Kongzue's WeChatSDKHelper (com.kongzue.wechatsdkhelper), which no registry here
 * serves, built over the served WeChat SDK (com.tencent.mm.opensdk): the app's WeChat keys and
 * the API object the share and login helpers send their requests through. WeChat's answers come
 * back through the app's wxapi.WXEntryActivity.
 */
package com.kongzue.wechatsdkhelper;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatHelper {

    public static String APP_ID;
    public static String APP_SECRET;

    private WeChatHelper() {
    }

    /** The WeChat API registered under APP_ID, or null when WeChat is not installed. */
    static IWXAPI installedApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        if (!api.isWXAppInstalled()) {
            return null;
        }
        api.registerApp(APP_ID);
        return api;
    }
}
