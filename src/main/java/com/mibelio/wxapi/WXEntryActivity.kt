/*
 * Receives WeChat's answers to sign-in and share requests (WeChat opens <package>.wxapi.
 * WXEntryActivity by name): a sign-in answer goes to WeChatLoginUtil, any other to
 * WeChatShareUtil. The screen closes at once.
 */
package com.mibelio.wxapi

import android.app.Activity
import android.os.Bundle
import com.kongzue.wechatsdkhelper.WeChatHelper
import com.kongzue.wechatsdkhelper.WeChatLoginUtil
import com.kongzue.wechatsdkhelper.WeChatShareUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, WeChatHelper.APP_ID, false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            WeChatLoginUtil.onResp(resp)
        } else {
            WeChatShareUtil.onResp(resp)
        }
    }
}
