/*
 * On click, it builds a single-level XUI options picker over mAppointTimeList, preselects
 * mAppointTimeIndex and shows it; the choice returns through AppointTimeOptionsListener.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.view.View
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder

class AppointTimeClickListener(val activity: OrderCommitExpressActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        // The picker is rebuilt on every click, so it always opens on the last stored time index.
        val pvOptions = OptionsPickerBuilder(
            activity.mContext,
            AppointTimeOptionsListener(activity)
        ).setSelectOptions(activity.mAppointTimeIndex).build<String>()

        pvOptions.setPicker(activity.mAppointTimeList)//一级选择器
        pvOptions.show()
    }
}
