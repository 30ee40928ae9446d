/*
 * Shows the user's invite code and a newcomer reward claim button, and lets the user copy the code
 * or share the app to WeChat through the Umeng share manager. initData sends the claim-status and
 * invite-code requests and observes their LiveData results. initListener reads state that those
 * observers set: the status label's text and mShareMode. Both methods use viewModel, which is
 * assigned only in initViewModel.
 */
package com.mibelio.ui.activity.me

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.quadaRix.umenglibrary.UmengShareManager
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.ShareModel
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_share.*

class ShareActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel
    override fun initView() {
        setTopTitle("分享")
    }

    private lateinit var mShareMode: ShareModel

    override fun initData() {
        viewModel.selectforanovice(App.uUid, App.id, App.phone)
        viewModel.selectforanoviceData.observe(this) {
            if (it != null) {
                // A value of "1" means the reward is already claimed. Any other non-null value
                // shows the claimable label.
                if (it == "1") {
                    tv_status.text = "已领取"
                } else {
                    tv_status.text = "领取"
                }
            }
        }
        // Any non-null response counts as a successful claim. Setting the claimed label means a
        // later tap sends no second request.
        viewModel.invitforanoviceData.observe(this) {
            if (it != null) {
                showToast("领取成功")
                tv_status.text = "已领取"
            }
        }
        viewModel.invitationcode(App.uUid, App.id, App.phone)
        viewModel.invitationcodeData.observe(this) {
            if (it != null) {
                // Kept for the share description. Until this arrives, share taps do nothing
                // because of the isInitialized check.
                mShareMode = it
                tv_invite.text = "我的邀请码:" + it.shareCode
            }
        }
    }

    override fun initListener() {
        tv_status.click {
            // The label text is the only claim state kept here, so changing these strings in one
            // place but not the others breaks claiming.
            if (tv_status.text == "领取") {
                viewModel.invitforanovice(App.uUid, App.id, App.phone)
            }
        }
        tv_copy.click {
            val code = tv_invite.text.toString()
            // skip the 6-character "我的邀请码:" prefix
            CopyToClipboard(code.substring(6))
        }
        tv_share.click {
            if (::mShareMode.isInitialized) {
                UmengShareManager.getInstance().getShareWX(this, "国际货运、国内货运、找车、拼车、上" + ConstantsVal.getAppName(this) + "！", mShareMode.shareDescription, ConstantsVal.shareLogo, ConstantsVal.shareUrl, object : UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {
                    }

                    // Only success gets feedback. Start, error and cancel callbacks are left
                    // empty.
                    override fun onResult(p0: SHARE_MEDIA?) {
                        showToast("分享成功")

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                    }
                })
            }
        }
    }

    fun CopyToClipboard(text: String) {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever the clipboard held before.
        cmb.text = text
        showToast("邀请码复制成功")

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to the Umeng SDK so it can finish a WeChat share and fire the
        // listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_share
    }
}
