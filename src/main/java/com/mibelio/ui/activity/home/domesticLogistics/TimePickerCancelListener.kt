/*
 * Cancel handler for the time picker that only logs the click and changes nothing.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.util.Log
import android.view.View

internal object TimePickerCancelListener : View.OnClickListener {
    override fun onClick(v: View) {
        Log.i("pvTime", "onCancelClickListener")
    }
}
