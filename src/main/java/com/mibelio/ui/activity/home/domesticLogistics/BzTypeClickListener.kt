/*
 * Opens a single-column option picker over the activity's mBZTypeOption list, starting at the
 * index saved in bzOption. The chosen entry is written to tv_bz and its index is stored back, so
 * the picker reopens on the last choice.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.view.View
import android.widget.TextView
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R

/**
 *    desc   : tv_bz 选项选择
 */
class BzTypeClickListener(private val activity: OrderCommitDomesticLogisticsActivity) :
    (View) -> Unit {
    override fun invoke(it: View) {
        val pvOptions: OptionsPickerView<*> = OptionsPickerBuilder(
            activity.mContext,
            OnOptionsSelectListener { v, options1, option2, options3 ->
                val currentItemBZ: String = activity.mBZTypeOption[options1]
                (activity.findViewById<View>(R.id.tv_bz) as TextView).text = currentItemBZ
                // For example, picking index 2 shows mBZTypeOption[2] in tv_bz and stores 2 as the
                // starting position for the next opening.
                activity.bzOption = options1
                false
            })
            .setSelectOptions(activity.bzOption)
            .build<Any>()
        pvOptions.setPicker(activity.mBZTypeOption)
        pvOptions.show()
    }
}
