/*
 * Stand-in for DateTimePicker's CardDatePickerDialog (com.loper7.date_time_picker), which no
 * registry here serves: a dialog with number wheels for the displayed fields (0 year, 1 month,
 * 2 day, 3 hour, 4 minute) between the minimum and maximum time, handing the chosen time in
 * milliseconds to the choose listener.
 */
package com.loper7.date_time_picker.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar

class CardDatePickerDialog private constructor(context: Context, builder: Builder) : Dialog(context) {

    init {
        val calendar = Calendar.getInstance().apply { timeInMillis = builder.maxTime.coerceAtMost(System.currentTimeMillis()) }
        val min = Calendar.getInstance().apply { timeInMillis = builder.minTime }
        val max = Calendar.getInstance().apply { timeInMillis = builder.maxTime }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(32, 32, 32, 32)
        }
        root.addView(TextView(context).apply {
            text = builder.title
            textSize = 17f
            gravity = Gravity.CENTER
        })
        val wheels = LinearLayout(context).apply { gravity = Gravity.CENTER }
        val fields = listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE)
        val pickers = mutableMapOf<Int, NumberPicker>()
        builder.displayType.forEach { type ->
            val field = fields.getOrNull(type) ?: return@forEach
            val offset = if (field == Calendar.MONTH) 1 else 0
            val picker = NumberPicker(context).apply {
                // Wheels other than the year get their ranges from the starting time and don't
                // follow the other wheels, so the day wheel keeps that month's length; the
                // library's wheels follow the chosen month and the minimum and maximum time.
                minValue = if (field == Calendar.YEAR) min.get(Calendar.YEAR) else calendar.getActualMinimum(field) + offset
                maxValue = if (field == Calendar.YEAR) max.get(Calendar.YEAR) else calendar.getActualMaximum(field) + offset
                value = calendar.get(field) + offset
            }
            pickers[field] = picker
            wheels.addView(picker)
            if (builder.showDateLabel) wheels.addView(TextView(context).apply { text = builder.labels.getOrElse(type) { "" } })
        }
        root.addView(wheels)
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        buttons.addView(TextView(context).apply {
            text = builder.cancelText
            setPadding(24, 24, 24, 24)
            setOnClickListener { builder.onCancel?.invoke(); dismiss() }
        })
        buttons.addView(TextView(context).apply {
            text = builder.chooseText
            setTextColor(builder.themeColor)
            setPadding(24, 24, 24, 24)
            setOnClickListener {
                pickers.forEach { (field, picker) ->
                    calendar.set(field, picker.value - if (field == Calendar.MONTH) 1 else 0)
                }
                val chosen = calendar.timeInMillis.coerceIn(builder.minTime, builder.maxTime)
                builder.onChoose?.invoke(chosen)
                dismiss()
            }
        })
        root.addView(buttons)
        setContentView(root)
    }

    class Builder(private val context: Context) {
        internal var title = ""
        internal var displayType: List<Int> = listOf(0, 1, 2, 3, 4)
        /**
         * In this stub, backGroundModel, showBackNow and showFocusDateInfo are only stored and
         * change nothing shown, while the library uses them for the card style, a button back to
         * the current time and a line showing the chosen date.
         */
        internal var backGroundModel = 0
        internal var minTime = 0L
        internal var maxTime = Long.MAX_VALUE
        internal var themeColor = Color.parseColor("#1890FF")
        internal var showBackNow = true
        internal var showDateLabel = true
        internal var showFocusDateInfo = true
        internal var labels = listOf("年", "月", "日", "时", "分")
        internal var chooseText = "确定"
        internal var cancelText = "取消"
        internal var onChoose: ((Long) -> Unit)? = null
        internal var onCancel: (() -> Unit)? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setDisplayType(types: List<Int>) = apply { displayType = types }
        fun setBackGroundModel(model: Int) = apply { backGroundModel = model }
        fun setMaxTime(time: Long) = apply { maxTime = time }
        fun setMinTime(time: Long) = apply { minTime = time }
        fun setThemeColor(color: Int) = apply { themeColor = color }
        fun showBackNow(show: Boolean) = apply { showBackNow = show }
        fun showDateLabel(show: Boolean) = apply { showDateLabel = show }
        fun showFocusDateInfo(show: Boolean) = apply { showFocusDateInfo = show }
        fun setLabelText(vararg labels: String) = apply { this.labels = labels.toList() }
        fun setOnChoose(text: String, listener: (Long) -> Unit) = apply { chooseText = text; onChoose = listener }
        fun setOnCancel(text: String, listener: () -> Unit) = apply { cancelText = text; onCancel = listener }
        fun build() = CardDatePickerDialog(context, this)
    }

    companion object {
        fun builder(context: Context) = Builder(context)
    }
}
