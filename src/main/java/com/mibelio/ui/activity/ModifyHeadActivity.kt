/*
 * Lets the user pick a new avatar with the camera or the gallery and previews it. A bottom
 * `PictureDialog` chooses the source; PictureSelector then opens a single-image, cropped and
 * compressed picker under request code 100 (camera) or 101 (gallery). `onActivityResult` takes the
 * first result's compressed path, stores it in `newHeadImgUrl` and loads it into `user_icon` as a
 * head image. The submit button checks only that a path is stored.
 */
package com.mibelio.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.zensatra.base.ext.click
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.showToast
import com.zensatra.base.utils.GlideEngine
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.PictureDialog
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_modify_head.*

/**
 *  修改头像
 */
class ModifyHeadActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    //选择的图片
    private var newHeadImgUrl= ""

    override fun getLayoutID(): Int = R.layout.activity_modify_head

    override fun initView() {
        setTopTitle("修改头像")
    }

    override fun initData() {
    }

    override fun initListener() {
        // `newHeadImgUrl` stays empty until a picker returns RESULT_OK, so this toast appears
        // whenever nothing has been chosen yet.
        tv_modify_head.click {
            if (newHeadImgUrl==""){
                showToast("请选择图片")
            }
        }

        rr_change_icon.click {
            // The callback's boolean selects the source: true opens the camera, false opens the
            // gallery.
            PictureDialog(this,R.style.bottom_dialog_style){ isCamera ->
                if (isCamera) {
                    // Request code 100 marks a camera result in `onActivityResult`.
                    PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())             // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .isEnableCrop(true)
                        .hideBottomControls(false)                                                    // 是否显示uCrop工具栏
                        .isCompress(true)                                                               // 是否压缩
                        .selectionMode(PictureConfig.SINGLE)                // 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .imageEngine(GlideEngine.createGlideEngine())  // 外部传入图片加载引擎
                        .forResult(100)
                }else{
                    // Request code 101 marks a gallery result; both sources use the same crop,
                    // compress and single-selection settings.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())             // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .isEnableCrop(true)
                        .hideBottomControls(false)                                                    // 是否显示uCrop工具栏
                        .isCompress(true)                                                               // 是否压缩
                        .selectionMode(PictureConfig.SINGLE)                // 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .imageEngine(GlideEngine.createGlideEngine())  // 外部传入图片加载引擎
                        .forResult(101)
                }
            }.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pickers leave the previous choice and preview untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Single selection is configured, so only index 0 is read. This assumes the returned
            // list holds at least one item.
            mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            // Both codes are handled the same way; any other request code is ignored after the
            // list is read.
            when (requestCode) {
                100 -> {
                    newHeadImgUrl = mSelectPath[0].compressPath
                    user_icon.loadImg(newHeadImgUrl,loadHead = true)
                }
                101 -> {
                    newHeadImgUrl = mSelectPath[0].compressPath
                    user_icon.loadImg(newHeadImgUrl,loadHead = true)
                }
            }
        }
    }

    override fun initViewModel() {
        // Retrieved here, but `viewModel` is not used by the other methods in this class.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
