/*
 * Time picker change listener that ignores every change, including null dates.
 */
package com.mibelio.ui.activity.home.crossLogistics

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

//时间选择器数据改变监听
class TimePickerChangeListener : OnTimeSelectChangeListener {

    override fun onTimeSelectChanged(date: Date?) {

    }

}
