/*
 * A no-op time-picker change listener: scrolling through dates triggers nothing.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

class TimeSelectListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {}
}
