/*
 * Shows a one-column picker over activity.mPayMethodList with the last choice preselected. On
 * confirm, the chosen entry goes to tv_pay_method and its index goes to payMethodOption.
 */
package com.mibelio.ui.activity.home.findCar

import android.view.View
import android.widget.TextView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.mibelio.R

class PayMethodClickListener(private val activity: SelectStartMapActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        val pvOptions = OptionsPickerBuilder(activity.mContext) { _, options1, _, _ ->
            activity.findViewById<TextView>(R.id.tv_pay_method).text = activity.mPayMethodList[options1]
            activity.payMethodOption = options1
            false
        }.setSelectOptions(activity.payMethodOption).build<String>()
        pvOptions.setPicker(activity.mPayMethodList)
        pvOptions.show()
    }
}
