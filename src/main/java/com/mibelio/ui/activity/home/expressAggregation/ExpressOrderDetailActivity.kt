/*
 * Shows one express order, fetched by the id passed in the launch extras, and lets the user cancel
 * it while it awaits pickup. The view model's detail LiveData fills the status, sender, receiver,
 * package, waybill, price and pickup window fields. Cancelling goes through a confirm dialog, then
 * the view model's cancel request. A successful cancel fetches the detail again and posts an event
 * so other screens can reload their order lists. The view model must be created before initData
 * and the click handlers use it.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.response.ExpressOrderDetailResponseModel
import com.mibelio.viewModel.request.HomeViewModel
import cody.bus.ElegantBus
import kotlinx.android.synthetic.main.activity_express_order_detail.*

class ExpressOrderDetailActivity : MyBaseActivity() {

    // Assigned in initViewModel. As a lateinit, reading it before that assignment throws.
    private lateinit var viewModel: HomeViewModel

    // Stays empty when the extras are null or lack the "orderId" key. The same value drives the
    // detail fetch, the cancel request and the logistics screen.
    private var orderId = ""
    private var wayBill = ""
    private var servicePhone = ""

    // Hides the standard head, then sets the title and shows the right-hand phone button that
    // rightPhoneClick handles.
    override fun initView() {
        setHeadVisibility(View.GONE)
        initMonitor()
        setTopTitle("订单详情")
        rightPhoneMessageVisible()
    }

    override fun rightPhoneClick() {
        // While servicePhone is empty, the call goes to the app-wide ConstantsVal.phone number.
        if (servicePhone != "") callPhone(servicePhone) else callPhone(ConstantsVal.phone)
    }

    override fun getBundleExtras(extras: Bundle?) {
        orderId = extras?.getString("orderId") ?: ""
    }

    override fun initData() {
        // The request is started before the observers below are attached. Its Loading, Success and
        // Error states reach them through the LiveData.
        viewModel.getExpressOrderDetail(orderId)
        viewModel.getExpressOrderDetailData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    // With null data no field is touched, and the loading dialog is still
                    // dismissed below.
                    state.data?.let {
                        // The cancel button is hidden on every result, so a refresh after
                        // cancelling does not leave it showing. Only status "1" makes it visible
                        // again.
                        gone(tv_cancel_order)

                        // A status code not listed here leaves tv_status with whatever text it
                        // already had.
                        when (it.orderStatus) {
                            "1" -> {
                                tv_status.text = "待揽收"
                                visible(tv_cancel_order)
                            }
                            "2" -> tv_status.text = "运输中"
                            "3" -> tv_status.text = "已签收"
                            "4" -> tv_status.text = "拒收退回"
                            "5" -> {
                                tv_status.text = "订单异常"
                                tv_status_desc.text = it.exceptReason
                                visible(tv_status_desc)
                            }
                            "99" -> tv_status.text = "已取消"
                        }
                        tv_xdsj.text = it.orderDate
                        tv_start_name.text = it.sender ?: ""
                        tv_start_phone.text = it.senderMobile ?: ""
                        // The province, city, county and location parts are joined with no
                        // separator between them.
                        tv_start_address.text = "${it.senderProvince}${it.senderCity}${it.senderCounty}${it.senderLocation}"
                        tv_end_name.text = it.receiver ?: ""
                        tv_end_phone.text = it.receiverMobile ?: ""
                        tv_end_address.text = "${it.receiveProvince}${it.receiveCity}${it.receiveCounty}${it.receiveLocation}"
                        tv_num.text = it.packageCount
                        tv_total_weight.text = it.weight + "kg"
                        tv_package_type.text = it.itemName
                        tv_package_siz.text = "长 ${it.vloumLong ?: "cm"} 宽 ${it.vloumWidth ?: "cm"} 高 ${it.vloumHeight ?: "cm"}"
                        tv_order_no.text = it.waybillNo ?: ""
                        tv_remark.text = it.billRemark
                        tv_money.text = "${it.totalFreight}元"

                        // When the stop time carries a date, only its time part is shown
                        tv_appoint_time.text = if (it.pickupStartTime == null && it.pickupStopTime == null)
                            ""
                        else {
                            "${it.pickupStartTime ?: ""}-${(if (it.pickupStopTime?.split(" ")?.size ?: 0 > 1) it.pickupStopTime?.split(" ")?.get(1) else it.pickupStopTime) ?: ""}"
                        }
                    }
                    // Runs for both null and non-null data, so the dialog opened on Loading always
                    // closes on Success.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })

        // Fires only after the user confirms in the dialog built in initListener.
        viewModel.cancelExpressLogisticsOrderData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    // Fetching the detail again lets the first observer redraw the status and hide
                    // the cancel button.
                    viewModel.getExpressOrderDetail(orderId)
                    showToast("取消成功")
                    // Any subscriber to the "updateOrderData" channel is told to reload. The empty
                    // payload carries no data.
                    ElegantBus.getDefault("updateOrderData").post("")
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
        tv_see_logistics.click {
            // The logistics screen gets the same order id under the same "orderId" key.
            startActivity(Intent(this, ExpressLogisticsDetailActivity::class.java).putExtras("orderId" to orderId))
        }

        tv_cancel_order.click {
            // Nothing is sent when the dialog closes through its cancel button. Only the OK button
            // triggers the cancel request.
            MessageDialog.build()
                    .setTitle("取消订单")
                    .setMessage("是否要取消订单？")
                    .setOkButton("确认", OnDialogButtonClickListener<MessageDialog> { baseDialog, v ->
                        baseDialog.dismiss()
                        // The dialog is dismissed explicitly just before this call, and the result
                        // arrives through cancelExpressLogisticsOrderData.
                        viewModel.cancelExpressLogisticsOrder(orderId)
                        return@OnDialogButtonClickListener false
                    })
                    .setCancelButton("取消")
                    .show()
        }
    }

    override fun initViewModel() {
        // The view model is scoped to this activity, so both LiveData observers share one
        // instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    private fun initMonitor() {
    }

    override fun getLayoutID() = R.layout.activity_express_order_detail

}
