/*
 * Bottom-sheet dialog that lets the user pick one identity card photo from the gallery or the
 * camera through PictureSelector. The constructor does all the setup in order: window layout,
 * content view, then the isZm branch that fixes requestCode and the texts, then the click handlers
 * that read requestCode. The picked image goes to the host fragment's or activity's
 * onActivityResult under requestCode, so the host must handle 200 and 201 there. The dialog closes
 * itself as soon as a picker is launched.
 */
package com.mibelio.dialog.me

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zensatra.base.utils.GlideEngine
import com.mibelio.R

//上传身份证照片方式弹框
class SelectUploadIdCardDialog(context: Context, isZm: Boolean = true, isFragment: Boolean = false, fragment: Fragment? = null,
                              themeResId: Int = R.style.bottom_dialog_style) : Dialog(context, themeResId) {

    /**
     * Request code passed to forResult. The init block always overwrites it with 200 or 201 before
     * any click handler can read it.
     */
    private var requestCode = 200
    init {
        val window = window
        // Zero decor padding, MATCH_PARENT width and bottom gravity make the dialog span the full
        // screen width at the bottom.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        setCanceledOnTouchOutside(true)
        layoutParams?.gravity = Gravity.BOTTOM
        window?.attributes = layoutParams
        setContentView(LayoutInflater.from(context).inflate(R.layout.select_upload_zm_dialog,null))

        // isZm true gives code 200 and the portrait-side title, image and description; false gives
        // 201 and the emblem-side ones. One host can then tell the two card sides apart by request
        // code.
        if (isZm){
            requestCode = 200
            findViewById<TextView>(R.id.tv_title).text = "上传身份证人像面"
            findViewById<ImageView>(R.id.img_pic).setImageResource(R.mipmap.upload_sfz_desc1)
            findViewById<TextView>(R.id.tv_desc1).text = "请上传有效期内的公民二代身份证人像面"
        }else{
            requestCode = 201
            findViewById<TextView>(R.id.tv_title).text = "上传身份证国徽面"
            findViewById<ImageView>(R.id.img_pic).setImageResource(R.mipmap.upload_sfz_desc2)
            findViewById<TextView>(R.id.tv_desc1).text = "请上传有效期内的公民二代身份证国徽面"
        }

        findViewById<TextView>(R.id.tv_album).setOnClickListener {
            // With isFragment true the picker starts from fragment, so the result reaches that
            // fragment. Otherwise context must be an AppCompatActivity for the cast to succeed.
            if (isFragment){
                PictureSelector.create(fragment)
                    .openGallery(PictureMimeType.ofImage())
                    .hideBottomControls(false)
                    .isCompress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(requestCode)
            }else{
                PictureSelector.create(context as AppCompatActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .hideBottomControls(false)
                    .isCompress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(requestCode)
            }
            // The picker runs as its own screen and returns to the host, not to this dialog, so
            // closing right after launching loses nothing.
            dismissDialog()
        }
        findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            if (isFragment){
                PictureSelector.create(fragment)
                    .openCamera(PictureMimeType.ofImage())
                    .hideBottomControls(false)
                    .isCompress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(requestCode)
            }else{
                PictureSelector.create(context as AppCompatActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .hideBottomControls(false)
                    .isCompress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(requestCode)
            }
            dismissDialog()
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismissDialog()
        }
    }

    fun dismissDialog(){
        dismiss()
    }
}
