/*
 * Stand-in for Kongzue's WeChatLoginUtil (com.kongzue.wechatsdkhelper), which no registry here
 * serves, built over the served WeChat SDK: asks WeChat for an authorization code (SendAuth).
 * Without WeChat installed the listener hears onError(-1) at once; WeChat's own answer reaches it
 * through onResp, called by the app's WXEntryActivity.
 */
package com.kongzue.wechatsdkhelper;

import android.app.Activity;

import com.kongzue.wechatsdkhelper.interfaces.OnWXLoginListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WeChatLoginUtil {

    private static OnWXLoginListener loginListener;

    private WeChatLoginUtil() {
    }

    public static void doLogin(Activity activity, OnWXLoginListener listener) {
        loginListener = listener;
        IWXAPI api = WeChatHelper.installedApi(activity);
        if (api == null) {
            listener.onError(-1);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login" + System.currentTimeMillis();
        api.sendReq(req);
    }

    /** WeChat's answer to a sign-in. */
    public static void onResp(SendAuth.Resp resp) {
        OnWXLoginListener listener = loginListener;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (!listener.returnCode(resp.code)) {
                listener.onSuccess(resp.code);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onError(resp.errCode);
        }
    }
}
