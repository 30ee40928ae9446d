/*
 * Picker cancel handler: a single shared object that only logs the click.
 */
package com.mibelio.ui.activity.home.wmjc

import android.util.Log
import android.view.View

internal object WmjcOrderCommitActivityInitTimePicker3 : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.i("pvTime", "onCancelClickListener")
    }

}
