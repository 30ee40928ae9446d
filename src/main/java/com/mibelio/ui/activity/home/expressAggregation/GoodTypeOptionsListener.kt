/*
 * Receives the selection from the goods-type picker: it writes the chosen string into tv_good_type
 * and remembers its position on the activity.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.view.View
import android.widget.TextView
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R

class GoodTypeOptionsListener(val activity: OrderCommitExpressActivity) :
    OnOptionsSelectListener {

    override fun onOptionsSelect(v: View, options1: Int, option2: Int, options3: Int): Boolean {
        //返回的分别是三个级别的选中位置
        activity.findViewById<TextView>(R.id.tv_good_type).text = activity.mGoodTypeList[options1]
        // The stored index is used by GoodTypeClickListener to preselect this entry next time;
        // options1 must be a valid position in mGoodTypeList.
        activity.mGoodTypeIndex = options1
        return false
    }
}
