/*
 * Shows the confirmation screen after a settle-in application, in one of two modes. The
 * isAreaSettle flag is taken from the launch extras and then drives both the titles and texts set
 * in initView and which list screen the detail button opens. Because of this, getBundleExtras must
 * fill the flag before initView and the click handler read it.
 */
package com.mibelio.ui.activity.me.settleInApply

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.viewModel.request.UserViewModel

/**
 * 入驻申请提交成功界面
 * */

class ServiceSettleInSuccessActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    private var isAreaSettle: Boolean = true

    override fun getBundleExtras(extras: Bundle?) {
        // If there is no Bundle at all, the mode is area (true). If a Bundle exists but has no
        // "isAreaSettle" key, Bundle.getBoolean returns false, so the screen shows the
        // service-provider mode.
        isAreaSettle = extras?.getBoolean("isAreaSettle") ?: true
    }

    override fun initView() {
        if (isAreaSettle) {
            setTopTitle("支付订金")
            findViewById<TextView>(R.id.tv_pay_title).text = "支付成功"
            findViewById<TextView>(R.id.tv_desc).text = "您也可以在“我的”-“区域运营申请”中查询更多详情"
        } else {
            setTopTitle("服务商入驻申请")
            findViewById<TextView>(R.id.tv_pay_title).text = "提交成功"
            findViewById<TextView>(R.id.tv_desc).text = "您也可以在“我的”-“服务商入驻”中查询更多详情"
        }

        initMonitor()
    }

    override fun initListener() {
        // The button opens the application list that matches the current mode.
        findViewById<TextView>(R.id.tv_see_detail).click {
            if (isAreaSettle) {
                startActivity(Intent(this, AreaSettleInApplyListActivity::class.java).putExtras())
            }else{
                startActivity(Intent(this, ServiceSettleInApplyListActivity::class.java).putExtras())
            }
        }
        findViewById<TextView>(R.id.tv_home).click {
            // This only closes the screen and returns to whatever is beneath it on the back stack.
            finish()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID() = R.layout.activity_settlein_success

    override fun initData() {

    }

    fun initMonitor() {

    }
}
