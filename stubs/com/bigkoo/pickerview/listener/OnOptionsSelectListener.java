/*
 * Part of the stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here
 * serves: receives the row chosen in an options picker when 确定 is pressed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
