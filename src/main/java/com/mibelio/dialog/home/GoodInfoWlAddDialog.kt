/*
 * Edits a goods-info entry made of a name, a quantity and a unit picked from a three-item list,
 * and returns them through onCommit. The unit is held as the index numSelectOption. That index is
 * read from the numeric code numberUnit on open and turned back into a code on commit. The picker
 * updates both the label and the index. Back and outside touches are disabled, so only the two
 * buttons close the dialog, and each hides the keyboard first.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.zensatra.base.ui.clearableEditText
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R

class GoodInfoWlAddDialog(
    context: Context,
    goodName: String,
    num: String,
    numberUnit: String,
    onCommit: (name: String, num: String, unit: String) -> Unit
) :
    Dialog(context, R.style.bottom_dialog_style) {

    /**
     * Position i in this list pairs with unit code i+1, both when numberUnit is parsed and when
     * the committed code is built, so the order must not change.
     */
    private val mNumOption by lazy {
        mutableListOf(
            "个", "件", "kg"
        )
    }
    private var numSelectOption = 0;

    init {
        window?.decorView?.setPadding(
            ConvertUtils.dp2px(12f),
            0,
            ConvertUtils.dp2px(12f),
            0
        )
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        //`点击Dialog外部不消失`
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        setContentView(LayoutInflater.from(context).inflate(R.layout.good_info_wl_add_dialog, null))
        findViewById<clearableEditText>(R.id.et_zwpm).setText(goodName)
        findViewById<clearableEditText>(R.id.et_num).setText(num)
        // Codes "1", "2" and "3" select positions 0, 1 and 2. Any other value, including an empty
        // one, keeps the default 0, so the first unit is shown.
        when (numberUnit) {
            "1" -> {
                numSelectOption = 0;
            }
            "2" -> {
                numSelectOption = 1;
            }
            "3" -> {
                numSelectOption = 2;
            }
            else -> {}
        }
        findViewById<TextView>(R.id.tv_nums).setText(mNumOption[numSelectOption])
        // A new picker is built on every tap, preselected at the current index, so reopening it
        // shows the last choice.
        findViewById<TextView>(R.id.tv_nums).click {
            //返回的分别是三个级别的选中位置
            val pvOptions: OnOptionsSelectListener = object : OnOptionsSelectListener {
                override fun onOptionsSelect(v: View?, options1: Int, option2: Int, options3: Int): Boolean {
                    findViewById<TextView>(R.id.tv_nums).setText(mNumOption[options1])
                    // Storing options1 keeps the index in step with the shown label, so the
                    // committed code matches what the user sees.
                    numSelectOption = options1
                    return false
                }
            }

            //条件选择器初始化
            val pickerView =
                OptionsPickerBuilder(context, pvOptions).setSelectOptions(numSelectOption)
                    .isDialog(true)
                    .build<Any>()
            pickerView.setPicker(mNumOption)
            pickerView.show()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener{
            val goodName : String = findViewById<clearableEditText>(R.id.et_zwpm).text.toString()
            val num : String = findViewById<clearableEditText>(R.id.et_num).text.toString()
            // Only an exactly empty string is rejected. In that case the dialog stays open, a
            // toast is shown and onCommit is not called.
            if(goodName==""){
                showToast("请填写中文品名")
                return@setOnClickListener
            }
            if(num==""){
                showToast("请填写数量")
                return@setOnClickListener
            }

            // The unit code is the index plus one, so picking "kg" at index 2 commits "3".
            onCommit(goodName,num,(numSelectOption+1).toString())
            hideKeyBoard()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_not_agree).setOnClickListener{
            hideKeyBoard()
            dismiss()
        }

    }

    /**
     * 隐藏软键盘
     */
    private fun hideKeyBoard() {
        // The quantity field's window token is the token of the dialog's own window, so this hides
        // the keyboard whichever field had focus.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<clearableEditText>(R.id.et_num).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
