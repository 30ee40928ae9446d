/*
 * EditText that draws a × as two crossed lines in onDraw and treats a release near the right edge
 * as a tap on it. showClear decides both, so the × neither shows nor reacts unless the field is
 * focused, enabled and non-empty.
 */
package com.zensatra.base.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示 ×，点击清空；setData 填入文字
 */
class clearableEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = resources.displayMetrics.density * 1.5f
    }
    /**
     * 40% of the height, capped at 16dp: at density 3, a 100px field gives 40px and a 150px field
     * is capped at 48px.
     */
    private val clearSize get() = (height * 0.4f).coerceAtMost(resources.displayMetrics.density * 16)

    private fun showClear() = isFocused && isEnabled && !text.isNullOrEmpty()

    /** 填入文字，null 为空 */
    fun setData(data: String?) {
        setText(data ?: "")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showClear()) return
        // scrollX is added because the canvas is shifted by the text scroll; without it the ×
        // would slide along with the text.
        val cx = scrollX + width - paddingRight - clearSize / 2
        val cy = height / 2f
        val half = clearSize / 2
        canvas.drawLine(cx - half, cy - half, cx + half, cy + half, paint)
        canvas.drawLine(cx - half, cy + half, cx + half, cy - half, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The hit zone starts 1.5 icon sizes left of the padding edge, so it is wider than the
        // drawn ×. Only ACTION_UP clears the text, and that event is consumed, so super never sees
        // it.
        if (event.action == MotionEvent.ACTION_UP && showClear() &&
            event.x >= width - paddingRight - clearSize * 1.5f
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
