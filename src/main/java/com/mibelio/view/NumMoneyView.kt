/*
 * Shows the money string exactly as given, with no formatting; null clears the text.
 */
package com.mibelio.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 金额数字显示（分享立减弹窗）：setLoadData 显示给定的金额
 */
class NumMoneyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setLoadData(money: String?) {
        text = money ?: ""
    }
}
