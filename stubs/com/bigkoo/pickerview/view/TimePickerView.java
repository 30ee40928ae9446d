/*
 * Part of the stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here
 * serves: a time picker with one wheel for each of year, month, day, hour, minute and second that
 * the type flags show. The wheels offer only times inside the range (a range whose end lies before
 * its start is open at the end); moving one wheel narrows the ones after it and tells the change
 * listener the time now shown. 确定 reports that time.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final int[] minimums = new int[FIELDS.length];

    public TimePickerView(Context context, boolean isDialog, OnTimeSelectListener listener,
                          OnTimeSelectChangeListener changeListener, Calendar date, Calendar startDate, Calendar endDate,
                          boolean[] type, View.OnClickListener cancelListener, int visibleCount, float lineSpacing,
                          boolean alphaGradient, boolean centerLabel) {
        super(context, isDialog, "", Color.parseColor("#057DFF"), Color.parseColor("#666666"));
        this.listener = listener;
        this.changeListener = changeListener;
        setCancelListener(cancelListener);
        start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        if (startDate != null) start.setTimeInMillis(startDate.getTimeInMillis());
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (endDate != null && !endDate.before(start)) end.setTimeInMillis(endDate.getTimeInMillis());
        // With no date given, the wheels open on the range start, 1900-01-01 00:00:00 when no
        // start date is set either, whereas Android-PickerView opens on the current time.
        selected.setTimeInMillis(date != null ? date.getTimeInMillis() : start.getTimeInMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= type.length || !type[i]) continue;
            final int field = i;
            wheels[i] = addWheel(visibleCount, lineSpacing, alphaGradient);
            wheels[i].setLabel(LABELS[i], centerLabel);
            wheels[i].setOnItemSelectedListener(index -> onWheel(field, minimums[field] + index));
        }
        clampAndShow();
    }

    private void onWheel(int i, int value) {
        int day = i == 2 ? value : selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(FIELDS[i], value);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndShow();
        if (changeListener != null) changeListener.onTimeSelectChanged(selected.getTime());
    }

    private void clampAndShow() {
        if (selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            minimums[i] = min;
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = min; v <= max; v++) items.add(String.valueOf(field == Calendar.MONTH ? v + 1 : v));
                wheels[i].setItems(items, selected.get(field) - min);
            }
            atStart &= selected.get(field) == start.get(field);
            atEnd &= selected.get(field) == end.get(field);
        }
    }

    @Override
    protected boolean onSubmit(View v) {
        listener.onTimeSelect(selected.getTime(), v);
        return false;
    }
}
