/*
 * Part of the stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here
 * serves: told the time a time picker's wheels show each time one of them is moved.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
