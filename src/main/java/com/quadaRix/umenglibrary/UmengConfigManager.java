/*
 * Initializes Umeng with the given app key, passing only the application context and enabling SDK
 * logging, then registers the WeChat app ID, secret and file provider authority used for WeChat
 * login and sharing.
 */
package com.quadaRix.umenglibrary;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class UmengConfigManager {

    public static void init(Context context,String umengAppKey,String wxAppId,String wxAppSecret,String wxFileProvider) {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(context.getApplicationContext(), umengAppKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE,null);
        PlatformConfig.setWeixin(wxAppId, wxAppSecret);
        PlatformConfig.setWXFileProvider(wxFileProvider);
    }

}
