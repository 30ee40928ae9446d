/*
 * Logs each click under the tag "pvTime" and does nothing else.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.util.Log
import android.view.View

internal object CancelClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Log.i("pvTime", "onCancelClickListener")
    }
}
