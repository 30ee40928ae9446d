/*
 * Bottom-sheet dialog for choosing a business license photo, either from the gallery or by taking
 * one with the camera, through PictureSelector. The constructor sets up the window and content.
 * Each option then launches the picker for a single compressed image and closes the dialog. The
 * image comes back to the host fragment's or activity's onActivityResult: the album result arrives
 * as 101 and the camera result as 100, so the host tells the source apart by request code.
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

/*上传营业执照弹框*/
class UploadBusinessLicenseDialog(context: Context,
                                  themeResId: Int = R.style.bottom_dialog_style,
                                  onSelect: (String) -> Unit,
                                  isFragment: Boolean = false, fragment: Fragment? = null) : Dialog(context, themeResId) {

    init {
        val window = window
        window?.decorView?.setPadding(0, 0, 0, 0)
        // Zero decor padding, MATCH_PARENT width and bottom gravity make the dialog a full-width
        // sheet at the bottom of the screen.
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        setCanceledOnTouchOutside(true)
        layoutParams?.gravity = Gravity.BOTTOM
        window?.attributes = layoutParams
        setContentView(LayoutInflater.from(context).inflate(R.layout.upload_business_license_dialog,null))

        findViewById<TextView>(R.id.tv_album).setOnClickListener {
            // isFragment true routes the result to fragment. False requires context to be an
            // AppCompatActivity for the cast to succeed.
            if (isFragment){
                PictureSelector.create(fragment)
                    .openGallery(PictureMimeType.ofImage())
                    .hideBottomControls(false)
                    .isCompress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(101)
            }else{
                PictureSelector.create(context as AppCompatActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .hideBottomControls(false)
                    .isCompress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(101)
            }
            // Dismissing right after launch is fine because the picker result goes to the host,
            // not to this dialog.
            dismissDialog()
        }
        findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            // Camera capture uses code 100, which differs from the album's 101.
            if (isFragment) {
                PictureSelector.create(fragment)
                    .openCamera(PictureMimeType.ofImage())
                    .hideBottomControls(false)
                    .isCompress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(
                        GlideEngine.createGlideEngine()
                    )
                    .forResult(100)
            } else {
                PictureSelector.create(context as AppCompatActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .hideBottomControls(false)
                    .isCompress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(
                        GlideEngine.createGlideEngine()
                    )
                    .forResult(100)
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
