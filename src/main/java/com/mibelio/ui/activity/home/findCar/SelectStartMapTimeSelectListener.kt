/*
 * A time-picker change listener whose callback does nothing, so every change is ignored.
 */
package com.mibelio.ui.activity.home.findCar

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

class SelectStartMapTimeSelectListener : OnTimeSelectChangeListener
{
    override fun onTimeSelectChanged(date: Date)
    {

    }
}
