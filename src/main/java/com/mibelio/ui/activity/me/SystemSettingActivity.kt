/*
 * Shows the settings screen. Every row except the about row sends a logged-out user to
 * UserLoginActivity instead of its target screen. The logout row shows only when the user is
 * logged in, and confirming logout clears login data through App and closes the screen. Changing
 * the avatar opens PicSelectDialog, which starts PictureSelector with the camera under request
 * code 100 or the gallery under 101. onActivityResult then takes the first compressed result into
 * newHeadImgUrl and shows it as a round image.
 */
package com.mibelio.ui.activity.me

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.visible
import com.zensatra.base.utils.GlideEngine
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.PicSelectDialog
import com.mibelio.viewModel.UserViewModel
import android.view.View
import kotlinx.android.synthetic.main.activity_system_setting.*

/**
 * 系统设置
 */
class SystemSettingActivity : MyBaseActivity() {

    // Assigned in initViewModel; it is lateinit, so reading it before that call throws.
    private lateinit var viewModel: UserViewModel
    // Local path of the last compressed avatar image; it stays empty until a camera or gallery
    // request returns RESULT_OK.
    private var newHeadImgUrl = ""

    override fun getLayoutID(): Int = R.layout.activity_system_setting

    override fun initView() {
        setWhiteTitle("系统设置")
        // Visibility follows the login state at the moment initView runs.
        if (App.isLogin()) {
            tv_logout.visible()
        } else {
            tv_logout.gone()
        }
        // The label is 关于 followed by the app name that ConstantsVal returns for this activity.
        tv_about_app.text = "关于${ConstantsVal.getAppName(this@SystemSettingActivity)}"
    }

    override fun initData() {

    }

    override fun initListener() {
        //修改头像
        rr_modify_head.click {
            // Same guard as the other account rows: without a login the user goes to the login
            // screen and no picker dialog appears.
            if (!App.isLogin()) {
                startActivity(Intent(this@SystemSettingActivity, UserLoginActivity::class.java).putExtras())
            } else {
                val dialog = PicSelectDialog(this@SystemSettingActivity) {
                    // PicSelectDialog passes true for the camera and false for the gallery; both
                    // requests crop, compress and allow one image, and differ only in source and
                    // request code.
                    if (it) {
                        //拍照
                        PictureSelector.create(this@SystemSettingActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .isEnableCrop(true)
                            .hideBottomControls(false)
                            .isCompress(true)
                            .selectionMode(1)//单选
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(100)
                    } else {
                        //相册
                        PictureSelector.create(this@SystemSettingActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .isEnableCrop(true)
                            .hideBottomControls(false)
                            .isCompress(true)
                            .selectionMode(1)//单选
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(101)
                    }
                }
                dialog.show()
            }
        }
        //账号安全
        rr_account_safe.click {
            if (!App.isLogin()) {
                startActivity(Intent(this@SystemSettingActivity, UserLoginActivity::class.java).putExtras())
            } else {
                startActivity(Intent(this@SystemSettingActivity, AccountSafeActivity::class.java).putExtras())
            }
        }
        //修改登录密码
        rr_modify_password.click {
            // Without a login the password screen is never opened.
            if (!App.isLogin()) {
                startActivity(Intent(this@SystemSettingActivity, UserLoginActivity::class.java).putExtras())
            } else {
                // The password screen gets the phone number from App under the key usePhone.
                startActivity(
                    Intent(this@SystemSettingActivity, ModifyPasswordActivity::class.java)
                        .putExtras("usePhone" to App.phone)
                )
            }
        }
        //修改支付密码
        rr_modify_zf_password.click {
            if (!App.isLogin()) {
                startActivity(Intent(this@SystemSettingActivity, UserLoginActivity::class.java).putExtras())
            } else {
                startActivity(Intent(this@SystemSettingActivity, ModifyPayPasswordActivity::class.java).putExtras())
            }
        }
        //忘记支付密码
        rr_forget_zf_password.click {
            if (!App.isLogin()) {
                startActivity(Intent(this@SystemSettingActivity, UserLoginActivity::class.java).putExtras())
            } else {
                startActivity(Intent(this@SystemSettingActivity, ForgetPayPasswordActivity::class.java).putExtras())
            }
        }
        //关于
        rr_about_app.click {
            startActivity(Intent(this@SystemSettingActivity, AboutAppActivity::class.java).putExtras())
        }
        //退出登录
        tv_logout.click {

            // Logout happens only after confirmation; on OK the dialog is dismissed,
            // App.clearLoginData drops the stored login, and finish closes this screen so its
            // logged-in rows are not left showing.
            MessageDialog.build()
                    .setTitle("确认退出")
                    .setMessage("是否确认退出？")
                    .setOkButton("确认", object : OnDialogButtonClickListener<MessageDialog> {
                        override fun onClick(baseDialog: MessageDialog, v: View?): Boolean {
                            baseDialog.dismiss()
                            App.clearLoginData()

                            finish()
                            return false
                        }
                    })
                    .setCancelButton("取消").show()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so newHeadImgUrl and the shown avatar keep their
        // previous values.
        if (resultCode == Activity.RESULT_OK) {
            mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            when (requestCode) {
                100 -> {
                    // Single selection leaves one image at index 0, and compressPath is filled
                    // because compression was enabled; camera (100) and gallery (101) results are
                    // handled the same way.
                    newHeadImgUrl = mSelectPath[0].compressPath
                    img_user_icon.loadImg(newHeadImgUrl, isCircle = true)
                }
                101 -> {
                    newHeadImgUrl = mSelectPath[0].compressPath
                    img_user_icon.loadImg(newHeadImgUrl, isCircle = true)

                }
            }

        }
    }

}
