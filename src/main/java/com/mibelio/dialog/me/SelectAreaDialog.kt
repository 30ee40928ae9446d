/*
 * A bottom, full-width dialog hosting an area picker view. When the view reports a selection, the
 * list is logged as JSON and passed to onSelect, then the keyboard is hidden and the dialog
 * closes. The close icon hides the keyboard and closes without calling onSelect. Back key or
 * outside touch dismisses directly, without hiding the keyboard.
 */
package com.mibelio.dialog.me

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.mibelio.R
import com.mibelio.view.selectArea.HomeServiceCitySelectMoreView
import com.mibelio.view.selectArea.SelectAreaModel

class SelectAreaDialog(
    context: Context,
    themeResId: Int = R.style.bottom_dialog_style,
    onSelect: (list: List<SelectAreaModel>) -> Unit
) : Dialog(context, themeResId) {

    init {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            val w = window
            lp.gravity = Gravity.BOTTOM
            w!!.attributes = lp
        }
        setCanceledOnTouchOutside(true)
        setContentView(LayoutInflater.from(context).inflate(R.layout.select_area_dialog, null))

        findViewById<HomeServiceCitySelectMoreView>(R.id.ll_layout_city).setOnSelectCityListener { list ->
            Log.e("dev", "dev====" + GsonUtils.toJson(list))
            onSelect(list)
            // The keyboard is hidden before dismissing, while currentFocus still gives a view in
            // this window whose token hideSoftInputFromWindow needs.
            hideKeyBoard()
            dismissDialog()
        }

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            hideKeyBoard()
            dismissDialog()
        }
    }

    fun dismissDialog() {
        dismiss()
    }

    /**
     * desc     隐藏键盘
     */
    private fun hideKeyBoard() {
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        currentFocus?.let {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                it.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }
}
