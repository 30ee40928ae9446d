/*
 * Sets an "about" title built from the app name and configures a rolling-digit TickerView to show
 * a fixed value. It also holds two sources of random numbers. A one-second ValueAnimator writes
 * into tv_num, and a Handler runnable reposts itself to feed random values to the ticker.
 */
package com.mibelio.ui.activity

import android.animation.ValueAnimator
import android.os.Handler
import android.view.Gravity
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.viewModel.UserViewModel
import kotlin.random.Random

class TestActivity : MyBaseActivity() {

    override fun initView() {
        setTopTitle("关于${ConstantsVal.getAppName(this)}")
    }

    override fun initData() {
        val list: ArrayList<String> = ArrayList()
        for (i in 0..29) {
            list.add(i.toString())
        }
        // Here the ticker is only configured and given its first value, and random updates come
        // from runnable once it is posted.
        runvertical()
    }

    override fun initListener() {
    }

    private var index: Int = 0

    private fun runFloat() {
        val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 1000
        // Runs on every animation frame. The value is 1 to 6 until the fraction passes 0.7, then
        // 61 to 100, because nextInt excludes its upper bound and one is added.
        animator.addUpdateListener { valueAnimator ->

            var random = Random.nextInt(0, 6) + 1

            if (valueAnimator.animatedValue.toString().toFloat() > 0.7) {
                random = Random.nextInt(60, 100) + 1
            }

            findViewById<TextView>(R.id.tv_num).text = random.toString()
        }
        animator.start()
    }

    private val NUMBER_LIST = TickerUtils.getDefaultNumberList()
    fun runvertical() {
        val tickerView = findViewById<TickerView>(R.id.tickerView)
        // The default number list gives the ticker the digit sequence it scrolls through when a
        // character changes.
        tickerView.setCharacterList(NUMBER_LIST)
        tickerView.textColor = ContextCompat.getColor(this, R.color.colorPrimary)
        tickerView.textSize = 100f
        tickerView.animationDuration = 50
        tickerView.animationInterpolator = OvershootInterpolator()
        tickerView.gravity = Gravity.START
        tickerView.setText("11.00")
    }

    var handler: Handler = Handler()
    var runnable: Runnable = object : Runnable {
        override fun run() {
            try {
                index++
                val random: Double = Random.nextDouble(0.0, 60.0) + 1
                findViewById<TickerView>(R.id.tickerView).text = random.toString()
                // Reposts every 100 ms until index equals exactly 10. Starting from 0, the ticker
                // gets ten random values in [1, 61) over about 0.9 s.
                if (index != 10) {
                    handler.postDelayed(this, 100)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private lateinit var viewModel: UserViewModel

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_test1
}
