/*
 * Stand-in for CB-ysx's CBRatingBar (com.cb.ratingbar), which no registry here serves: a row of
 * five stars filled to a progress from 0 to 100 (20 a star). When touching is allowed, touching
 * the n-th star fills n stars and, as the finger lifts, tells the listener n.
 */
package com.cb.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class CBRatingBar extends View {

    public interface OnStarTouchListener {
        void onStarTouch(int touchCount);
    }

    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int starSize;
    private final int spacing;
    private float progress;
    private boolean canTouch;
    private OnStarTouchListener listener;

    public CBRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The attribute set is only passed on to View, and no star count, size, spacing or colour is
     * read from it, so every bar here has five 20dp stars 6dp apart; the library reads these from
     * XML attributes.
     */
    public CBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = (int) (20 * density);
        spacing = (int) (6 * density);
    }

    public CBRatingBar setStarProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
        return this;
    }

    public CBRatingBar setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        return this;
    }

    public CBRatingBar setOnStarTouchListener(OnStarTouchListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + STARS * starSize + (STARS - 1) * spacing;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float filled = progress / 100f * STARS;
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + spacing);
            float top = getPaddingTop();
            starPath(left, top);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
            float part = Math.max(0f, Math.min(1f, filled - i));
            if (part > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * part, top + starSize);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void starPath(float left, float top) {
        star.reset();
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? starSize / 2f : starSize / 5f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) return super.onTouchEvent(event);
        int count = (int) Math.ceil((event.getX() - getPaddingLeft()) / (starSize + spacing));
        count = Math.max(1, Math.min(STARS, count));
        setStarProgress(count * 100f / STARS);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) listener.onStarTouch(count);
        return true;
    }
}
