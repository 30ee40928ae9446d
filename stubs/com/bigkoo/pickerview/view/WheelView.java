/*
 * Part of the stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here
 * serves: the wheel the pickers are made of. It draws its items around the selected row, which
 * sits between two lines in the middle; dragging it moves the selection row by row and a tap on a
 * row selects that row. It holds the look the builders set: rows shown, line spacing, fading rows
 * away from the middle, wrap-around and a unit label after the middle item or after every item.
 * The XUI and CityPicker stand-ins use it too.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<>();
    private int selected;
    private int visibleCount = 7;
    private float lineSpacing = 1.6f;
    private boolean alphaGradient;
    private boolean cyclic;
    private String label = "";
    private boolean centerLabel = true;
    private OnItemSelectedListener listener;
    private float downY;
    private float lastY;
    private float offset;
    private boolean dragged;

    public WheelView(Context context) {
        super(context);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D5D5D5"));
    }

    public void setItems(List<String> items, int selected) {
        this.items = new ArrayList<>(items);
        setCurrentItem(selected);
    }

    public List<String> getItems() {
        return items;
    }

    public void setCurrentItem(int index) {
        selected = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    /** An even count shows one row more, so that the selected row stays in the middle. */
    public void setVisibleCount(int count) {
        visibleCount = Math.max(3, count % 2 == 0 ? count + 1 : count);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label, boolean centerOnly) {
        this.label = label;
        this.centerLabel = centerOnly;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Items are drawn as flat text at an even row spacing, unlike the library, whose wheel bends
     * its rows onto a turning cylinder so that rows away from the middle shrink and flatten.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, linePaint);
        canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, linePaint);
        if (items.isEmpty()) return;
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (cyclic) index = ((index % items.size()) + items.size()) % items.size();
            else if (index < 0 || index >= items.size()) continue;
            float y = center + i * h + offset;
            float distance = Math.abs(y - center) / (h * (visibleCount / 2f + 0.5f));
            if (distance > 1f) continue;
            paint.setColor(i == 0 ? Color.parseColor("#222222") : Color.parseColor("#999999"));
            if (alphaGradient) paint.setAlpha((int) (255 * (1f - 0.8f * distance)));
            String text = items.get(index) + (i == 0 || !centerLabel ? label : "");
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                dragged |= Math.abs(event.getY() - downY) > h / 4;
                while (offset > h / 2 && (cyclic || selected > 0)) {
                    selected = step(-1);
                    offset -= h;
                }
                while (offset < -h / 2 && (cyclic || selected < items.size() - 1)) {
                    selected = step(1);
                    offset += h;
                }
                invalidate();
                return true;
            // Lifting the finger snaps the wheel straight onto a row, with no fling and no
            // animated settle, and calls the listener at once, even when the row is unchanged; the
            // library keeps scrolling at the fling's speed, eases into place and posts the
            // callback a moment later.
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / h);
                    for (int i = 0; i < Math.abs(rows); i++) {
                        if (cyclic || (rows < 0 ? selected > 0 : selected < items.size() - 1)) selected = step(rows < 0 ? -1 : 1);
                    }
                }
                offset = 0;
                invalidate();
                if (listener != null) listener.onItemSelected(selected);
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int step(int by) {
        return ((selected + by) % items.size() + items.size()) % items.size();
    }
}
