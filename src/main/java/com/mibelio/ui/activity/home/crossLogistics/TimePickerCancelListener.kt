/*
 * Singleton cancel handler for the time picker dialog that only writes a log line.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.util.Log
import android.view.View

//时间选择器弹框取消事件
internal object TimePickerCancelListener : View.OnClickListener {

    override fun onClick(v: View?) {
        Log.i("pvTime", "onCancelClickListener")
    }
}
