/*
 * Stand-in for XUI's MultiLineEditText (com.xuexiang.xui), which no registry here serves: a framed
 * box of several lines for free text, with its hint and a count of the characters typed out of
 * the 240 it takes. Written in Java so that both contentText = ... and setContentText(...) compile.
 */
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultiLineEditText extends LinearLayout {

    private static final int MAX_COUNT = 240;
    private final EditText editText;
    private final TextView countView;

    public MultiLineEditText(Context context) {
        this(context, null);
    }

    /**
     * Unlike the XUI widget, attrs here go only to LinearLayout. The widget reads its own XML
     * attributes, such as hint, content and maximum count. This stub takes hint and text only
     * through the setters, and it always counts against 240.
     */
    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(Math.max(1, dp(1)), Color.parseColor("#DDDDDD"));
        frame.setCornerRadius(dp(4));
        setBackground(frame);

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setHintTextColor(Color.parseColor("#AAAAAA"));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countView.setTextColor(Color.parseColor("#999999"));
        countView.setGravity(Gravity.END);
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(s.length() + "/" + MAX_COUNT);
            }
        });
        countView.setText("0/" + MAX_COUNT);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public String getContentText() {
        return editText.getText().toString();
    }

    public void setContentText(String text) {
        editText.setText(text);
    }

    public String getHintText() {
        CharSequence hint = editText.getHint();
        return hint == null ? "" : hint.toString();
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public EditText getEditText() {
        return editText;
    }
}
