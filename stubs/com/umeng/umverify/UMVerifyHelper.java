/*
 * Stand-in for Umeng one-key login's UMVerifyHelper (com.umeng.umverify), a sign-in service that
 * no registry here serves and that needs a SIM card and the carrier's server: prefetching the
 * number fails with code 600007 (no SIM card), so nobody is signed in; the page it would show is
 * never shown, so the page calls do nothing.
 */
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMVerifyHelper {

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        listener.onTokenFailed("", "{\"code\":\"600007\",\"msg\":\"未检测到sim卡\"}");
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void getLoginToken(Context context, int timeout) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
