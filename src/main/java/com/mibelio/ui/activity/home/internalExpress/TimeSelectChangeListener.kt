/*
 * Receives picker time-change callbacks and takes no action on them.
 */
package com.mibelio.ui.activity.home.internalExpress

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener

import java.util.Date

class TimeSelectChangeListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {

    }
}
