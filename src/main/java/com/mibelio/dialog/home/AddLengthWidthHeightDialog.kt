/*
 * Collects length, width and height in a centered dialog and hands them to onCommit as raw
 * strings. The confirm button checks the fields in order and stops at the first empty one with a
 * toast, so onCommit only fires once all three are non-empty. Both buttons hide the soft keyboard
 * before closing.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.zensatra.base.ext.showToast
import com.mibelio.R

/**
 * Description : 弹出输入长、宽、高尺寸
 */
class AddLengthWidthHeightDialog(
    context: Context,
    themeResId: Int = R.style.bottom_dialog_style,
    onCommit: (String, String, String) -> Unit
) : Dialog(context, themeResId) {

    private fun hideKeyBoard() {
        // Uses et_length's window token, which belongs to the dialog window shared by all three
        // fields, so the keyboard is hidden whichever field has focus.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            findViewById<EditText>(R.id.et_length).windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /** 关闭对话框  */
    fun dismissDialog() {
        dismiss()
    }

    init {
        val dialogWindow = window
        dialogWindow?.decorView?.setPadding(0, 0, 0, 0)
        val lp = dialogWindow?.attributes
        lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside taps and back presses also close this dialog, and neither path calls onCommit.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        lp?.gravity = Gravity.CENTER
        dialogWindow?.attributes = lp
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.add_length_width_height_dialog, null)
        )

        findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            // Only an exactly empty string is rejected; spaces or non-numeric text pass through
            // unchanged to onCommit.
            if (findViewById<EditText>(R.id.et_length).text.toString() == "") {
                showToast("请输入长度")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_width).text.toString() == "") {
                showToast("请输入宽度")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_height).text.toString() == "") {
                showToast("请输入高度")
                return@setOnClickListener
            }

            hideKeyBoard()
            // The values are read from the fields again here rather than kept from the checks
            // above.
            onCommit.invoke(
                findViewById<EditText>(R.id.et_length).text.toString(),
                findViewById<EditText>(R.id.et_width).text.toString(),
                findViewById<EditText>(R.id.et_height).text.toString()
            )
            dismissDialog()
        }

        findViewById<TextView>(R.id.tv_not_agree)?.setOnClickListener {
            hideKeyBoard()
            dismissDialog()
        }
    }
}
