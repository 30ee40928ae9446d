/*
 * Runs a per-tag SMS verification countdown on a TextView and persists it in SPUtils so it can
 * resume later. The constructor derives the remaining seconds from the stored remainder and
 * timestamp. setTimeStart keeps one TimerUtil, whose callbacks update the text through the
 * Handler.
 */
package com.mibelio.utils

import android.os.Handler
import android.os.Message
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils

/**
 * 发送短信时间管理类
 */
class SmsTimeUtils(private val codeView: TextView, private val tag: String, private val time: Int) {

    companion object {
        const val LEAVE_KEY = "leave_time"
        private const val NOW_KEY = "now_time"
    }

    var leaveTime: Int = 0
    private var tUtil: TimerUtil? = null
    private var leaveTime1: Int = 0
    /**
     * Uses the looper of the thread that constructs this object. A what of 0 restores the label
     * and re-enables the view, and any other value is shown as seconds.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                codeView.text = "验证码"
                codeView.isEnabled = true
            } else {
                leaveTime = msg.what
                codeView.text = msg.what.toString() + "s"
            }
        }
    }

    init {

        var time = 0
        val leaveUnix = SPUtils.getInstance().getLong(NOW_KEY + tag, 0)
        // 剩余秒数减去自上次记录以来经过的秒数
        time =
            SPUtils.getInstance().getInt(LEAVE_KEY + tag, 0) - (((System.currentTimeMillis() - leaveUnix) / 1000).toInt()).let {
                if (it < 0) 0
                else it
            }

        leaveTime1 = time
    }

    private fun setTimeStart(can: Int) {
        if (tUtil == null) {
            tUtil = TimerUtil(can, 0, object : TimerUtil.TimerCallBack {
                override fun timerCallBack(time: Int, isRunning: Boolean) {
                    if (isRunning) {
                        handler.sendEmptyMessage(time)
                    } else {
                        handler.sendEmptyMessage(0)
                    }
                    SPUtils.getInstance().put(NOW_KEY + tag, System.currentTimeMillis())
                }
            }).apply { startTimer() }
        } else {
            // Stopping and dropping the old timer before recursing keeps at most one timer active.
            tUtil?.stopTimer()
            tUtil = null
            setTimeStart(can)
        }
    }


    fun restartTimer() {
        if (leaveTime1 > 0) {
            // Here time is the constructor argument, not the local in init. A resumed value larger
            // than it is replaced by the stored remainder.
            if (leaveTime1 > time) {
                leaveTime1 = SPUtils.getInstance().getInt(LEAVE_KEY + tag, 0)
            }
            codeView.isEnabled = false
            setTimeStart(leaveTime1)
        }
    }


    fun startTimer() {
        codeView.isEnabled = false
        setTimeStart(time)
    }


    fun stopTimer() {
        tUtil?.stopTimer()
    }
}
