/*
 * Part of the stand-in for XUI's options picker (com.xuexiang.xui), which no registry here
 * serves: receives the chosen row when 确定 is pressed; returning true keeps the picker open.
 */
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    boolean onOptionsSelect(View view, int options1, int options2, int options3);
}
