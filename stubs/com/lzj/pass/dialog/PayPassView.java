/*
 * Stand-in for lzj's PayPassView (com.lzj.pass.dialog), which no registry here serves: the
 * payment-password pad. It shows six boxes that fill with a dot for each digit typed, a close
 * button, a "忘记密码?" link and a number pad (digits in order, or shuffled with
 * setRandomNumber(true)) with a delete key. The sixth digit hands the six digits to onPassFinish.
 */
package com.lzj.pass.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayPassView extends LinearLayout {

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }

    private static final int LENGTH = 6;
    private final TextView[] boxes = new TextView[LENGTH];
    private final List<TextView> digitKeys = new ArrayList<>();
    private final StringBuilder password = new StringBuilder();
    private OnPayClickListener listener;

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text("×", 22, Color.parseColor("#666666"));
        close.setOnClickListener(v -> { if (listener != null) listener.onPayClose(); });
        header.addView(close, new LayoutParams(dp(48), dp(48)));
        TextView title = text("请输入支付密码", 17, Color.parseColor("#333333"));
        header.addView(title, new LayoutParams(0, dp(48), 1));
        header.addView(new TextView(context), new LayoutParams(dp(48), dp(48)));
        addView(header);

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setPadding(dp(24), dp(8), dp(24), dp(8));
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text("", 20, Color.parseColor("#333333"));
            boxes[i].setBackground(frame(Color.WHITE));
            boxRow.addView(boxes[i], new LayoutParams(0, dp(44), 1));
        }
        addView(boxRow);

        TextView forget = text("忘记密码?", 14, Color.parseColor("#1E88E5"));
        forget.setGravity(Gravity.END);
        forget.setPadding(dp(24), 0, dp(24), dp(12));
        forget.setOnClickListener(v -> { if (listener != null) listener.onPayForget(); });
        addView(forget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < 4; row++) {
            LinearLayout keys = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                TextView key = text("", 22, Color.parseColor("#222222"));
                key.setBackground(frame(row == 3 && col != 1 ? Color.parseColor("#E6E6E6") : Color.WHITE));
                if (row < 3 || col == 1) {
                    digitKeys.add(key);
                    key.setOnClickListener(v -> type(((TextView) v).getText().toString()));
                } else if (col == 2) {
                    key.setText("删除");
                    key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    key.setOnClickListener(v -> delete());
                }
                keys.addView(key, new LayoutParams(0, dp(52), 1));
            }
            addView(keys);
        }
        setRandomNumber(false);
    }

    private TextView text(String text, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private GradientDrawable frame(int color) {
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(color);
        frame.setStroke(Math.max(1, dp(0.5f)), Color.parseColor("#D0D0D0"));
        return frame;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public PayPassView setRandomNumber(boolean random) {
        List<String> digits = new ArrayList<>();
        for (int i = 1; i <= 9; i++) digits.add(String.valueOf(i));
        digits.add("0");
        if (random) Collections.shuffle(digits);
        for (int i = 0; i < digitKeys.size(); i++) digitKeys.get(i).setText(digits.get(i));
        return this;
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    private void type(String digit) {
        if (password.length() >= LENGTH) return;
        password.append(digit);
        boxes[password.length() - 1].setText("●");
        if (password.length() == LENGTH && listener != null) listener.onPassFinish(password.toString());
    }

    private void delete() {
        if (password.length() == 0) return;
        password.deleteCharAt(password.length() - 1);
        boxes[password.length()].setText("");
    }
}
