/*
 * Receives WeChat's answer to a payment (WeChat opens <package>.wxapi.WXPayEntryActivity by name)
 * the way WXEntryActivity receives the others, and hands it to the WeChat pay listener that
 * PayManager keeps: paid only when WeChat reports success.
 */
package com.mibelio.wxapi

import com.mibelio.utils.PayManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

class WXPayEntryActivity : WXEntryActivity() {

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayManager.getInstance().weiXinPayListener?.onPay(resp.errCode == BaseResp.ErrCode.ERR_OK)
        }
    }
}
