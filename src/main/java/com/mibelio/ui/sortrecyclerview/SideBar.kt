/*
 * Draws 27 index letters in equal cells and turns the finger's vertical position into one of them;
 * choose holds the selected index between touch events, and onDraw uses it to highlight that
 * letter in blue.
 */
package com.mibelio.ui.sortrecyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 右侧字母索引条 A-Z、#：按住或滑过某个字母时回调该字母，并在 setTextView 给的文本框中显示它，抬起后隐藏
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private var choose = -1
    private var textDialog: TextView? = null
    private var listener: OnTouchingLetterChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The size is 12sp converted to pixels, so the letters follow the user's font scale.
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    fun setTextView(textView: TextView) {
        textDialog = textView
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == choose) Color.parseColor("#0088FF") else Color.parseColor("#666666")
            // Each letter is centred horizontally, and its baseline sits at the cell's middle plus
            // a third of the text size, which roughly centres the glyph vertically.
            canvas.drawText(letter, width / 2f, cell * i + cell / 2 + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Example: with height 540 and y 100, 100 / 540 * 27 = 5 gives "F"; touches above or below
        // the bar clamp to "A" or "#".
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Resetting choose lets a later press on the same letter fire the listener again.
                choose = -1
                textDialog?.visibility = GONE
            }
            else -> if (index != choose) {
                choose = index
                listener?.onTouchingLetterChanged(letters[index])
                textDialog?.text = letters[index]
                textDialog?.visibility = VISIBLE
            }
        }
        invalidate()
        // Returning true keeps the whole gesture coming to this view, including the up event that
        // hides the text view.
        return true
    }
}
