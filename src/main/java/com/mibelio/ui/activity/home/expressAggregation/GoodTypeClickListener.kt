/*
 * On click, it builds a single-level XUI options picker over mGoodTypeList, preselects
 * mGoodTypeIndex and shows it; the selection comes back through GoodTypeOptionsListener.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.view.View
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder

class GoodTypeClickListener(val activity: OrderCommitExpressActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // A new picker is built on every click, so the preselection follows the latest stored
        // index.
        val pvOptions = OptionsPickerBuilder(
            activity.mContext,
            GoodTypeOptionsListener(activity)
        ).setSelectOptions(activity.mGoodTypeIndex).build<String>()

        pvOptions.setPicker(activity.mGoodTypeList)//一级选择器
        pvOptions.show()
    }
}
