/*
 * Stand-in for XUI's OptionsPickerView (com.xuexiang.xui), which no registry here serves. XUI's
 * picker derives from Android-PickerView, so this one is the Android-PickerView stand-in's
 * one-wheel picker with XUI's listener, which is given the 确定 button and can keep it open.
 */
package com.xuexiang.xui.widget.picker.widget;

import android.content.Context;
import android.view.View;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerView<T> extends com.bigkoo.pickerview.view.OptionsPickerView<T> {

    private final OnOptionsSelectListener listener;

    public OptionsPickerView(Context context, boolean isDialog, String title, int submitColor, int cancelColor,
                             OnOptionsSelectListener listener, int selectOption) {
        super(context, isDialog, title, submitColor, cancelColor, null, selectOption);
        this.listener = listener;
    }

    @Override
    protected boolean onSubmit(View v) {
        return !wheel.getItems().isEmpty() && listener.onOptionsSelect(v, wheel.getCurrentItem(), 0, 0);
    }
}
