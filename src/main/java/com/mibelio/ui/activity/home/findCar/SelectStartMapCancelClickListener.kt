/*
 * A shared singleton click listener that only writes an info log under the tag pvTime.
 */
package com.mibelio.ui.activity.home.findCar

import android.util.Log
import android.view.View

internal object SelectStartMapCancelClickListener : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        Log.i("pvTime", "onCancelClickListener")
    }
}
