/*
 * Cancels an order after asking for a reason, and chooses the cancel request from two extras,
 * isCarOrder and orderType. Each observed VmState stream drives a loading dialog and an error
 * toast. On success it posts on the bus, shows a toast and finishes the screen. The car stream
 * posts on "updateCarOrderData" and the other stream on "updateOrderData", both with an empty
 * string.
 */
package com.mibelio.ui.activity.me.order

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.edittext.MultiLineEditText
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.viewModel.request.HomeViewModel

class CancerOrderActivity : MyBaseActivity() {
    private lateinit var viewModel: HomeViewModel
    private var orderNo = ""
    /**
     * Defaults to false when extras are absent, which sends every request down the orderType
     * branch.
     */
    private var isCarOrder = false
    private var mOrderType = ""

    override fun getBundleExtras(extras: Bundle?) {
        orderNo = extras?.getString("orderNo") ?: ""
        isCarOrder = extras?.getBoolean("isCarOrder", false) ?: false
        mOrderType = extras?.getString("orderType") ?: ""
    }

    override fun initView() {
        setWhiteTitle("取消订单")
    }

    override fun initData() {
        // initData reads the lateinit viewModel, so initViewModel must have run first or the
        // access throws.
        viewModel.cancelOrderData.observe(this, object : Observer<VmState<Any>> {
            override fun onChanged(t: VmState<Any>?) {
                when (t) {
                    is VmState.Loading -> {
                        showLoadingDialog()
                    }
                    is VmState.Error -> {
                        // The loading dialog is dismissed on both Error and Success, so it does
                        // not stay up after a reply.
                        showToast(t.error.errorMsg)
                        dismissLoadingDialog()
                    }
                    is VmState.Success -> {
                        t.data
                        // Unlike the refund screen, this posts an empty payload, so listeners get
                        // no order number.
                        ElegantBus.getDefault("updateOrderData").post("")
                        showToast("取消成功")
                        finish()
                        dismissLoadingDialog()
                    }
                    else -> {}
                }
            }
        })
        viewModel.carCancelOrderData.observe(this, object : Observer<VmState<Any>> {
            override fun onChanged(t: VmState<Any>?) {
                when (t) {
                    is VmState.Loading -> {
                        showLoadingDialog()
                    }
                    is VmState.Error -> {
                        showToast(t.error.errorMsg)
                        dismissLoadingDialog()
                    }
                    is VmState.Success -> {
                        t.data
                        ElegantBus.getDefault("updateCarOrderData").post("")
                        showToast("取消成功")
                        finish()
                        dismissLoadingDialog()
                    }
                    else -> {}
                }
            }
        })
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_cancer_order
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_commit).click {
            var reason = findViewById<MultiLineEditText>(R.id.et_reason)
            // Only an exactly empty string is rejected. The text is not trimmed, so a reason of
            // spaces alone passes.
            if (reason.contentText.toString() == "") {
                showToast("请输入订单取消原因")
            } else {
                // isCarOrder takes priority over orderType: a car order always goes to
                // carCancelOrder, whatever type was passed.
                if (isCarOrder) {
                    viewModel.carCancelOrder(orderNo, reason.contentText.toString())
                } else {
                    // Only "3" and "7" get their own requests. Every other value, including the
                    // empty default, reaches cancelOrder, so orderType "5" calls
                    // cancelOrder(orderNo, reason, "1"). The third argument is "1" on every path.
                    when (mOrderType) {

                        "2" -> {
                            viewModel.cancelOrder(orderNo, reason.contentText.toString(), "1")
                        }

                        "3" -> {
                            viewModel.cancelInterOrder(orderNo, reason.contentText.toString(), "1")
                        }

                        "4" -> {
                            viewModel.cancelOrder(orderNo, reason.contentText.toString(), "1")
                        }

                        "5" -> {
                            viewModel.cancelOrder(orderNo, reason.contentText.toString(), "1")
                        }

                        "6" -> {
                            viewModel.cancelOrder(orderNo, reason.contentText.toString(), "1")
                        }

                        "7" -> {
                            viewModel.cancelCrossLogisticsOrder(orderNo, reason.contentText.toString(), "1")
                        }

                        else -> {
                            viewModel.cancelOrder(orderNo, reason.contentText.toString(), "1")
                        }
                    }
                }
            }
        }
    }
}
