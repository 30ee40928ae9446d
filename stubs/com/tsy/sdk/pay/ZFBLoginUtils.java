/*
 * Stand-in for PayAndroid's ZFBLoginUtils (com.tsy.sdk.pay), which no registry here serves, for
 * the served Alipay SDK (com.alipay.sdk): whether an Alipay app can take the alipays: scheme,
 * and the parameter string of an Alipay account authorization (app auth code) that the caller
 * hands to the SDK's AuthTask. The string is unsigned: no private key is held here.
 */
package com.tsy.sdk.pay;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

public final class ZFBLoginUtils {

    private ZFBLoginUtils() {
    }

    public static boolean checkAliPayInstalled() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(Utils.getApp().getPackageManager()) != null;
    }

    public static String buildAuthInfoMap(String pid, String appId) {
        return "apiname=com.alipay.account.auth&app_id=" + appId + "&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=" + pid
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id="
                + System.currentTimeMillis();
    }
}
