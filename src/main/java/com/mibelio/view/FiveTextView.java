/*
 * Scrolls one line of text leftward by drawing it straight onto the canvas, moving it a fixed step
 * on every draw. initScrollTextView must run first to set the paint, text, step and baseline.
 * starScroll and stopScroll flip the flag that onDraw checks before it draws a frame and calls
 * invalidate for the next one.
 */
package com.mibelio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class FiveTextView extends TextView {
    private float textLength = 0f;// 文本长度
    private float viewWidth = 0f;
    /**
     * Offset kept between textLength and 2*textLength; drawing at x = textLength - tx moves the
     * text from x 0 to x -textLength.
     */
    private float tx = 0f;
    private float ty = 0f;
    private float temp_tx1 = 0f;// 临时值
    private float temp_tx2 = 15f;
    private boolean isStarting = false;// 是否执行滚动
    private Paint paint = null;// 绘图样式
    private String text = "";// 文本内容
    private float sudu;
    private boolean isNeedMove=true;

    public FiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initScrollTextView(final String showContent,float sudu) {
        paint = getPaint();// 获得画笔
        this.text = showContent;// 设置文本
        this.sudu=sudu;
        textLength = paint.measureText(text);// 获得文本显示长度
        viewWidth = getWidth();
        viewWidth=diptopx(getContext(),50);
        if(textLength<viewWidth){
            isNeedMove=false;
        }
        tx = textLength;
        temp_tx1 = textLength + viewWidth;
        temp_tx2 = textLength + viewWidth + 10f;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();// 获取字体属性
        int roll_height = diptopx(getContext(),38);
        // Baseline that centres the text in a 38dp band: half the band, minus descent, plus half
        // the glyph height (descent - ascent).
        ty = roll_height / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
    }

    // 开始滚动
    public void starScroll() { // 调用invalidate()进行重绘
        isStarting = true;
        invalidate();
    }

    //停止
    public void stopScroll() {
        isStarting = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isNeedMove){
            setText(text);
        }
        if (isStarting&&isNeedMove) {
            paint.setColor(getCurrentTextColor());// 重设颜色值
            // 绘制字符串
            canvas.drawText(text, (textLength-tx), ty, paint);
            Log.e("syy333","syy3333=="+temp_tx1+"  "+viewWidth+"  "+tx);
            tx += sudu;// 滚动速度调节
            // tx滚动到左端末尾之后，将重新开始滚动
            if (tx > 2*textLength) {
                // Once the text is wholly off the left edge it restarts at x 0; with textLength
                // 200 and step 5, x runs 0, -5, … -200, then 0 again.
                tx = textLength;
            }
            invalidate();
        }
        super.onDraw(canvas);
    }
    public static int diptopx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
