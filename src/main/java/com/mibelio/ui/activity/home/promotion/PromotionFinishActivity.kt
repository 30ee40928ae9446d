/*
 * Shows a finished-promotion screen whose one action is sharing the app to WeChat. Tapping
 * tv_share opens PromotionShareDialog. The dialog's callback hands UmengShareManager a title and
 * text built from the app name, plus the share logo and link from ConstantsVal. Only a successful
 * share gives feedback, as a toast.
 */
package com.mibelio.ui.activity.home.promotion

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.quadaRix.umenglibrary.UmengShareManager
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.PromotionShareDialog
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_promotion_finish.*

class PromotionFinishActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    override fun getLayoutID(): Int {
        return R.layout.activity_promotion_finish
    }

    override fun initView() {
        // An empty title leaves the top bar without text.
        setTopTitle("")
    }

    // The screen takes no extras and loads no data; everything it shows comes from the layout.
    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun initData() {

    }

    override fun initListener() {
        tv_share.click {
            PromotionShareDialog(mContext) {
                // getShareWX receives the activity as context, the two messages, then the logo,
                // the link and the listener.
                UmengShareManager.getInstance().getShareWX(this,
                    "国际货运、国内货运、找车、拼车、上${ConstantsVal.getAppName(this)}！",
                    "我正在使用${ConstantsVal.getAppName(this)}，赶紧跟我一起来体验！",
                    ConstantsVal.shareLogo,
                    ConstantsVal.shareUrl,
                    object : UMShareListener {
                        // Only success is reported; start, cancel and error pass silently, so a
                        // failed share looks the same as doing nothing.
                        override fun onResult(shareMedia: SHARE_MEDIA) {
                            showToast("分享成功")
                        }

                        override fun onStart(shareMedia: SHARE_MEDIA) {}

                        override fun onCancel(shareMedia: SHARE_MEDIA) {}

                        override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) {}
                    })
            }.show()
        }
    }

    override fun initViewModel() {
        // Obtains a UserViewModel scoped to this activity.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
