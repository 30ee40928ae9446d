/*
 * Stand-in for the options picker builder under the path com.xuexiang.xui.widget.picker.widget,
 * which three screens import and no registry here serves: the same builder as XUI's
 * ...widget.builder.OptionsPickerBuilder.
 */
package com.xuexiang.xui.widget.picker.widget;

import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerBuilder extends com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder {

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
    }
}
