/*
 * Stand-in for XUI's OptionsPickerBuilder (com.xuexiang.xui), which no registry here serves:
 * collects the title, button colours, preselected row and dialog mode of an options picker.
 */
package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;
import android.graphics.Color;

import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

/**
 * Chained setters store settings that each build passes, with the listener, to a new
 * OptionsPickerView; when a setter is not called, the title is empty, the row is 0 and dialog mode
 * is off.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private int selectOption;
    private String title = "";
    private int submitColor = Color.parseColor("#299EE3");
    private int cancelColor = Color.parseColor("#666666");
    private boolean isDialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        selectOption = option1;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, isDialog, title, submitColor, cancelColor, listener, selectOption);
    }
}
