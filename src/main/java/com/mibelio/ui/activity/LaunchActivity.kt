/*
 * Runs a splash screen that counts down about two seconds and then opens MainActivity. A
 * java.util.Timer thread decrements the shared `time` counter and posts a message to `handler`,
 * which updates the countdown text or, at zero, navigates and finishes this screen. The countdown
 * starts only from `login()`, after the stored privacy flag is set or the user accepts a privacy
 * dialog. Meanwhile, `HomeViewModel` fetches display flags and copies them into `App`, independent
 * of the countdown.
 */
package com.mibelio.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SPUtils
import com.zensatra.base.application.BaseApplication
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.CheckPrivacyDialog
import com.mibelio.dialog.home.UserPrivacyDialog
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_launch.*
import java.util.Timer
import java.util.TimerTask

class LaunchActivity : MyBaseActivity() {

    private lateinit var viewModel: HomeViewModel

    private val timer = Timer()//启动倒计时定时器
    private lateinit var task: TimerTask//定时任务
    /**
     * Seconds left on the countdown, decremented on the timer thread. With 2, the first tick after
     * 1 s shows "1", and the second tick at 2 s reaches 0 and navigates.
     */
    private var time: Int = 2

    /**
     * Receives the timer's messages and acts on the shared `time` counter; `msg.what` is never
     * inspected.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // At zero it navigates first, then cancels the timer so no further ticks arrive, then
            // closes this activity.
            if (time <= 0) {
                goDetail()
                timer.cancel()
                BaseApplication.finishAct(LaunchActivity::class.java)
            } else {
                time_hint.text = "$time"
            }
        }
    }

    override fun getLayoutID(): Int = R.layout.activity_launch

    /**
     * Reads `viewModel`, so `initViewModel` must already have assigned it.
     */
    override fun initView() {
        tv_app_name.text = ConstantsVal.getAppName(this)

        setHeadVisibility(View.GONE)

        // The task only decrements and signals; all UI work happens in `handler`.
        task = object : TimerTask() {
            override fun run() {
                time -= 1
                val message = Message()
                message.what = 1
                handler.sendMessage(message)
            }
        }

        viewModel.isShowDevelop()
        // Each flag is true only when the server field equals the string "1"; any other value,
        // including null, stores false. A null `data` leaves every `App` flag unchanged.
        viewModel.isShowDevelopData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {

                }
                is VmState.Success -> {
                    val result = it.data
                    if (result != null) {
                        if (result.isShow == "1") {
                            App.setDevelop(true)
                        } else {
                            App.setDevelop(false)
                        }
                        if (result.isCanDown == "1") {
                            App.setCanDownApk(true)
                        } else {
                            App.setCanDownApk(false)
                        }
                        if (result.isShowCoupon == "1") {
                            App.setShowCoupon(true)
                        } else {
                            App.setShowCoupon(false)
                        }
                    }
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
            }
        })
    }

    override fun initData() {
        // The key defaults to false, so on a first launch the privacy dialog is shown.
        val privacy_check = SPUtils.getInstance().getBoolean("privacy_check", false)
        //隐私协议确认
        if (!privacy_check) {
            // Accepting in either dialog starts the countdown. Declining both closes every
            // activity, so the countdown never starts.
            UserPrivacyDialog(this) { confirm ->
                if (confirm) {
                    login()
                } else {
                    CheckPrivacyDialog(this) { agree ->
                        if (agree) {
                            login()
                        } else {
                            BaseApplication.finishAllActivity()
                        }
                    }.show()
                }
            }.show()
        } else {
            login()
        }
    }

    /**
     * Starts ticking after 1 s, repeating every 1 s. A TimerTask can be scheduled only once, so a
     * second call would throw IllegalStateException.
     */
    fun login() {
        timer.schedule(task, 1000, 1000)
    }

    /**
     * Every branch, whatever the intent action or data URI, starts MainActivity through the same
     * `putExtras()` call.
     */
    private fun goDetail() {
        val intent: Intent = intent
        if (Intent.ACTION_VIEW == intent.action) {
            val uri: Uri? = intent.data
            if (uri != null) {
                val schemeIt: String? = intent.dataString
                if (schemeIt != null) {
                    if (schemeIt.contains("zylogistics://open")) {
                        startActivity(Intent(this, MainActivity::class.java).putExtras())
                    } else {
                        startActivity(Intent(this, MainActivity::class.java).putExtras())
                    }
                } else {
                    startActivity(Intent(this, MainActivity::class.java).putExtras())
                }
            } else {
                startActivity(Intent(this, MainActivity::class.java).putExtras())
            }
        } else {
            startActivity(Intent(this, MainActivity::class.java).putExtras())
        }
    }

    override fun initListener() {
    }

    override fun initViewModel() {
        // Scoped to this activity, so the view model lives as long as the activity.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun onDestroy() {
        timer.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
