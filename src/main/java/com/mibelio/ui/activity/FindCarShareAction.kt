/*
 * Shares the app to WeChat through UmengShareManager and, on a successful share result, shows a
 * ShareReductionDialog with the activity's sharePrice. The dialog's first callback marks the
 * activity as shared by setting isShare to "1". The second callback applies the discount only if
 * that flag is set: it shows shareFinalPrice as the price, makes tv_yh_price visible with
 * initPrice, and clears payAgainDialog. Start, error and cancel results do nothing.
 */
package com.mibelio.ui.activity

import android.widget.TextView
import com.quadaRix.umenglibrary.UmengShareManager
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.dialog.old.ShareReductionDialog

/**
 * @Description: 分享立减金
 */

internal class FindCarShareAction(private val activity: FindCarActivity) : Function0<Unit> {

    override fun invoke() {
        // The title and description embed the app name from ConstantsVal, and the logo and link
        // also come from ConstantsVal.
        UmengShareManager.getInstance().getShareWX(activity,
            "国际货运、国内货运、找车、拼车、上" + ConstantsVal.getAppName(activity) + "！", "我正在使用" + ConstantsVal.getAppName(activity) + "，赶紧跟我一起来体验！", ConstantsVal.getShareLogo(), ConstantsVal.getShareUrl(),
            object : UMShareListener {

                override fun onStart(share_media: SHARE_MEDIA) {}

                override fun onResult(share_media: SHARE_MEDIA) {
                    // The dialog is created only in onResult, so the discount flow never runs
                    // after an error or a cancel.
                    ShareReductionDialog(activity, activity.sharePrice, {
                        activity.isShare = "1"
                    }, {
                        // isShare is a string flag, so the price swap happens only after the first
                        // dialog callback has set it to "1".
                        if (activity.isShare == "1") {
                            val tvPrice = activity.findViewById<TextView>(R.id.tv_price)
                            tvPrice.text = activity.shareFinalPrice
                            val tvYhPrice = activity.findViewById<TextView>(R.id.tv_yh_price)
                            tvYhPrice.visible()
                            val tvYhPrice1 = activity.findViewById<TextView>(R.id.tv_yh_price)
                            tvYhPrice1.text = activity.initPrice
                            // Cleared so that any previously stored dialog instance is not reused
                            // after the price change.
                            activity.payAgainDialog = null
                        }
                    }).show()
                }

                override fun onError(share_media: SHARE_MEDIA?, e: Throwable?) {}

                override fun onCancel(share_media: SHARE_MEDIA?) {}

            }
        )
    }
}
