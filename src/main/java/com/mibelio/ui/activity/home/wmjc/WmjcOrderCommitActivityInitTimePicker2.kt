/*
 * Time-picker change listener whose callback does nothing for any date, null included.
 */
package com.mibelio.ui.activity.home.wmjc

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

class WmjcOrderCommitActivityInitTimePicker2 internal constructor() : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {

    }

}
