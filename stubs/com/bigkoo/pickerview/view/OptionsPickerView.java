/*
 * Part of the stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here
 * serves: a one-wheel options picker. setPicker fills the wheel with the items' text and shows the
 * preselected row; 确定 reports the selected row. An empty picker has nothing to choose, so 确定
 * only closes it.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final int selectOption;
    protected final WheelView wheel;

    public OptionsPickerView(Context context, boolean isDialog, String title, int submitColor, int cancelColor,
                             OnOptionsSelectListener listener, int selectOption) {
        super(context, isDialog, title, submitColor, cancelColor);
        this.listener = listener;
        this.selectOption = selectOption;
        wheel = addWheel(7, 2f, true);
    }

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selectOption) {
        this(context, false, "", Color.parseColor("#057DFF"), Color.parseColor("#666666"), listener, selectOption);
    }

    public void setPicker(List<?> options1Items) {
        List<String> texts = new ArrayList<>();
        for (Object item : options1Items) texts.add(String.valueOf(item));
        wheel.setItems(texts, selectOption);
    }

    @Override
    protected boolean onSubmit(View v) {
        if (!wheel.getItems().isEmpty()) listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
        return false;
    }
}
