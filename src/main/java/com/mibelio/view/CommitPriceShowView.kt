/*
 * Shows the amount to pay and, when a coupon applies, the original amount struck through beside
 * it. Callers drive it entirely through setPrice once the layout has inflated.
 */
package com.mibelio.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.visible
import com.mibelio.R

class CommitPriceShowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mContext: Context

    init {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.commit_price_show_view, this, true)
        initData()

    }

    private fun initData() {
    }

    fun setPrice(
        payPrice:String,initPrice:String,isUseCoupon:Boolean
    ){
        if (isUseCoupon){
            visible(findViewById(R.id.tv_init_price))
        }else{
            gone(findViewById(R.id.tv_init_price))
        }

        findViewById<TextView>(R.id.tv_price).text = "¥"+payPrice
        findViewById<TextView>(R.id.tv_init_price).text = "¥"+initPrice
        // Assigning flags replaces any existing paint flags with strike-through only.
        findViewById<TextView>(R.id.tv_init_price).paint.flags = findViewById<TextView>(R.id.tv_init_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // An empty payPrice overrides everything set above. The pay text becomes a placeholder,
        // and the original price is hidden even when isUseCoupon is true.
        if (payPrice==""){
            findViewById<TextView>(R.id.tv_price).text = "暂无价格"
            gone(findViewById(R.id.tv_init_price))
        }
    }
}
