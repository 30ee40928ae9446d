/*
 * Collects a refund reason for one order and submits it through UserViewModel.selcetprice,
 * together with App.phone, App.uUid, App.id, the order id and the type. Order id and type arrive
 * as extras, and a tap on tv_commit checks the reason and sends it. The observer on
 * selcetpriceData reacts to any emission by posting on the bus, closing both detail screens and
 * finishing.
 */
package com.mibelio.ui.activity.me.order

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import com.zensatra.base.application.BaseApplication
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.xuexiang.xui.widget.edittext.MultiLineEditText
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.home.internalExpress.OrderDetailActivity
import com.mibelio.ui.activity.me.carOrder.CarOrderDetailActivity
import com.mibelio.viewModel.UserViewModel

class ApplyRefundActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel
    private var orderId = ""

    private var type = "1"
    override fun getBundleExtras(extras: Bundle?) {
        orderId = extras?.getString("orderId") ?: ""
        // If the extras or a key are missing, type stays "1" and orderId stays empty, and both are
        // sent unchanged.
        type = extras?.getString("type") ?: "1"
    }

    override fun initView() {
        setWhiteTitle("申请退款")
        findViewById<MultiLineEditText>(R.id.et_reason).hintText = "请输入退款原因"
    }

    override fun initData() {
        viewModel.selcetpriceData.observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                // Any value, including null, counts as completion. The id is posted so listeners
                // on "updateOrderData" can reload that order before the detail screens are closed.
                ElegantBus.getDefault("updateOrderData").post(orderId)
                BaseApplication.finishAct(OrderDetailActivity::class.java)
                BaseApplication.finishAct(CarOrderDetailActivity::class.java)
                finish()
            }
        })
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_cancer_order
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_commit).click {
            var reason = findViewById<MultiLineEditText>(R.id.et_reason).editText.text.toString().trim()
            if (reason == "") {
                showToast("请输入退款原因")
            } else {
                viewModel.selcetprice(App.phone, App.uUid, App.id, reason, orderId, type)
            }
        }
    }
}
