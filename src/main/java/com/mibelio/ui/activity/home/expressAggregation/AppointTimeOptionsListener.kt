/*
 * Receives the selection from the appointment-time picker: it shows the chosen string in
 * tv_select_time and records its position on the activity.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.view.View
import android.widget.TextView
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R

class AppointTimeOptionsListener(val activity: OrderCommitExpressActivity) :
    OnOptionsSelectListener {

    override fun onOptionsSelect(v: View, options1: Int, option2: Int, options3: Int): Boolean {
        //返回的分别是三个级别的选中位置
        activity.findViewById<TextView>(R.id.tv_select_time).text =
            activity.mAppointTimeList[options1]
        // The stored index is read by AppointTimeClickListener as the next preselection; options1
        // must be a valid position in mAppointTimeList.
        activity.mAppointTimeIndex = options1
        return false
    }
}
