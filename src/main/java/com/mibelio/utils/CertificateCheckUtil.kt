/*
 * Gates an action behind real-name certification. checkCertificate runs the caller's callback at
 * once when the shared App.isInCertification flag is already set. Otherwise it fetches the user's
 * info in a coroutine tied to the activity's lifecycle, refreshes that flag from the response, and
 * then either runs the callback or shows a dialog that leads to AllCertificationActivity. A
 * timestamp held in the singleton drops calls that arrive too close together.
 */
package com.mibelio.utils

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.rxLifeScope
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.putExtras
import com.mibelio.app.App
import com.mibelio.model.user.response.LoginResponseModel
import com.mibelio.ui.activity.me.certificate.AllCertificationActivity
import com.mibelio.viewModel.rxhttp.ResponseParser
import rxhttp.toParser
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

object CertificateCheckUtil {
    /**
     * Time of the last accepted call in epoch milliseconds, shared by every caller because the
     * object is a singleton.
     */
    var lastTime: Long = 0
    val minTime : Long = 200L //防重复调用，时间间隔

    fun checkCertificate(activity: AppCompatActivity, onCertificate: () -> Unit) {
        val now = System.currentTimeMillis()
        // A call within minTime of the last accepted one is dropped. For example, with a last call
        // at 1000 and now at 1150, 150 ≤ 200, so it returns; at 1201 it goes ahead and becomes the
        // new lastTime.
        if (now - lastTime <= minTime) return
        lastTime = now
        // Once the flag is true the network check is skipped for the rest of the process; while it
        // is false, every accepted call fetches again.
        if(App.isInCertification){
            onCertificate()
        }else{
            activity.rxLifeScope.launch {
                val model = RxHttp.postJson("butler-user/uUser/myInfo")
                    .toParser(object : ResponseParser<LoginResponseModel>() {}).tryAwait()
                // tryAwait yields null when the request or parsing fails, in which case neither
                // the callback nor the dialog happens.
                if (model != null) {
                    // Any one of these three field values counts as certified; every other value,
                    // null included, resets the flag to false.
                    if (model.authStatus == "2" || model.authStatus == "3" || model.userAuth == "1") {
                        App.isInCertification = true
                    } else {
                        App.isInCertification =  false
                    }
                    if(App.isInCertification){
                        onCertificate()
                    }else{
                        // 如果未实名认证
                        val build = MessageDialog.build()
                        (build.setTitle("请先认证")
                            .setMessage("根据相关法律规定物流及快递需实名制发货")
                            .setOkButton(
                                "立即实名认证",
                                object : OnDialogButtonClickListener<MessageDialog> {
                                    override fun onClick(
                                        baseDialog: MessageDialog,
                                        v: View
                                    ): Boolean {
                                        activity.startActivity(
                                            Intent(
                                                activity,
                                                AllCertificationActivity::class.java
                                            ).putExtras()
                                        )
                                        baseDialog.dismiss()
                                        return false
                                    }
                                })
                            .setCancelButton("取消") as MessageDialog).show()
                        // Runs after show() so the dialog's views exist; the null-aware chain
                        // leaves the default text size when they don't.
                        build.dialogImpl?.txtDialogTip?.textSize = 15f
                    }
                }
            }
        }
    }
}
