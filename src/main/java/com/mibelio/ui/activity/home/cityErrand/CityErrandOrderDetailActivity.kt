/*
 * Shows the details of one same-city errand order. The order id taken from the launch extras
 * drives a HomeViewModel detail request. The LiveData observer registered in initData turns each
 * Loading, Success or Error state into a loading dialog, a full rewrite of the layout's fields, or
 * a toast. An updateOrderData bus event sends the same request again, so whoever posts that event
 * makes the screen redraw from fresh data. The cancel button passes the order id on to the cancel
 * screen.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.viewModel.request.HomeViewModel

//同城跑腿订单详情页
class CityErrandOrderDetailActivity : MyBaseActivity() {

    /**
     * Empty until getBundleExtras runs; if the extra is missing it stays empty, and the detail
     * request is sent with an empty id.
     */
    private var orderId = ""
    private var wayBill = ""
    private var servicePhone = ""
    override fun initView() {
        setHeadVisibility(View.GONE)
        initMonitor()
        setTopTitle("订单详情")
        rightPhoneMessageVisible()
    }

    /**
     * Dials servicePhone when it is non-empty and otherwise falls back to the number in
     * ConstantsVal.phone.
     */
    override fun rightPhoneClick() {
        if (servicePhone != "") {
            callPhone(servicePhone)
        } else {
            callPhone(ConstantsVal.phone)
        }
    }

    private fun initMonitor() {
        // The event payload is ignored: any value posted under this key triggers a reload. The
        // observer is bound to this activity as its lifecycle owner.
        ElegantBus.getDefault("updateOrderData").observe(this, object : ObserverWrapper<Any?>() {
            override fun onChanged(value: Any?) {
                // The reload reuses the current orderId. Its result comes back through the
                // LiveData observed in initData, so all repainting happens there.
                viewModel.getCityErrandOrderOrderDetail(orderId)
            }
        })
    }

    override fun getBundleExtras(extras: Bundle?) {
        // A null bundle or a missing key both give an empty string, never null.
        orderId = extras?.getString("orderId")?:""
    }

    /**
     * Lateinit: initData and the bus callback both use it, so initViewModel must run before either
     * one, or the access throws.
     */
    private lateinit var viewModel: HomeViewModel
    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
    }

    override fun initData() {
        // The request is sent before the observer is attached. LiveData hands its latest value to
        // an observer once it becomes active, so a fast result is still shown.
        viewModel.getCityErrandOrderOrderDetail(orderId)
        viewModel.getCityErrandOrderOrderDetailData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    val data = it.data
                    if (data != null) {
                        // Hidden before every repaint, so after a reload where the status has
                        // moved on, the cancel button does not stay visible. Only statuses 0 and 1
                        // show it again.
                        findViewById<TextView>(R.id.tv_cancel_order).gone()
                        findViewById<TextView>(R.id.tv_status_desc).gone()
                        // Status codes map to labels: awaiting acceptance, awaiting pickup, in
                        // transit, signed for, refused and returned, exception, cancelled. A code
                        // not listed here leaves tv_status showing its previous text.
                        when (data.orderStatus) {
                            "0" -> {
                                findViewById<TextView>(R.id.tv_status).text = "待接单"
                                findViewById<TextView>(R.id.tv_cancel_order).visible()
                            }
                            "1" -> {
                                findViewById<TextView>(R.id.tv_status).text = "待揽收"
                                findViewById<TextView>(R.id.tv_cancel_order).visible()
                            }
                            "2" -> {
                                findViewById<TextView>(R.id.tv_status).text = "运输中"
                            }
                            "3" -> {
                                findViewById<TextView>(R.id.tv_status).text = "已签收"
                            }
                            "4" -> {
                                findViewById<TextView>(R.id.tv_status).text = "拒收退回"
                            }
                            "5" -> {
                                findViewById<TextView>(R.id.tv_status).text = "订单异常"
                                // Only status 5 fills and shows the description line, using the
                                // order's exceptReason.
                                findViewById<TextView>(R.id.tv_status_desc).text = data.exceptReason
                                findViewById<TextView>(R.id.tv_status_desc).visible()
                            }
                            "99" -> {
                                findViewById<TextView>(R.id.tv_status).text = "已取消"
                            }
                        }
                        findViewById<TextView>(R.id.tv_xdsj).text = data.orderDate

                        findViewById<TextView>(R.id.tv_start_name).text = data.sender ?: ""
                        findViewById<TextView>(R.id.tv_start_phone).text = data.senderMobile ?: ""
                        findViewById<TextView>(R.id.tv_start_address).text =
                            data.senderProvince + data.senderCity + data.senderCounty + data.senderLocation

                        findViewById<TextView>(R.id.tv_end_name).text = data.receiver ?: ""
                        findViewById<TextView>(R.id.tv_end_phone).text = data.receiverMobile ?: ""
                        findViewById<TextView>(R.id.tv_end_address).text =
                            data.receiveProvince + data.receiveCity + data.receiveCounty + data.receiveLocation

                        findViewById<TextView>(R.id.tv_num).text = data.packageCount
                        findViewById<TextView>(R.id.tv_total_weight).text = data.weight + "kg"
                        findViewById<TextView>(R.id.tv_package_type).text = data.getGoodTypeName()

                        findViewById<TextView>(R.id.tv_order_no).text = data.waybillNo ?: ""
                        findViewById<TextView>(R.id.tv_remark).text = data.billRemark
                        findViewById<TextView>(R.id.tv_money).text = data.payAmount + "元"
                        // The actual-freight row appears only when totalFreight is non-null; for
                        // example, "12.5" is shown as "12.5元".
                        if (data.totalFreight != null){
                            findViewById<RelativeLayout>(R.id.rr_act_money).visible()
                            findViewById<TextView>(R.id.tv_act_money).text = data.totalFreight + "元"
                        }else{
                            findViewById<RelativeLayout>(R.id.rr_act_money).gone()
                        }

                        // Courier name, phone and comments all treat null and empty the same way,
                        // showing the 暂无 placeholder instead.
                        if (data.courierName != null && data.courierName != "") {
                            findViewById<TextView>(R.id.tv_qs_name).text =
                                data.courierName
                        } else {
                            findViewById<TextView>(R.id.tv_qs_name).text =
                                "暂无"
                        }

                        if (data.courierPhone != null && data.courierPhone != "") {
                            findViewById<TextView>(R.id.tv_qs_phone).text =
                                data.courierPhone
                        } else
                            findViewById<TextView>(R.id.tv_qs_phone).text =
                                "暂无"

                        if (data.comments != null && data.comments != "") {
                            findViewById<TextView>(R.id.tv_qs_detail).text =
                                data.comments
                        } else
                            findViewById<TextView>(R.id.tv_qs_detail).text =
                                "暂无"

                        //取件时间
                        if (data.pickupStartTime == null && data.pickupStopTime == null) {
                            // When both pickup bounds are missing, the time line is left blank.
                            findViewById<TextView>(R.id.tv_appoint_time).text = ""
                        } else {
                            // keep only the time part of the stop time when it also carries a date
                            val bTime: String? =
                                if ((data.pickupStopTime ?: "").split(" ").size > 1)
                                    (data.pickupStopTime ?: "").split(" ")[1] else data.pickupStopTime
                            // The stop time is cut to the part after its first space when it
                            // contains one. For example, start "09:00" with a stop of "day 18:00"
                            // is shown as "09:00-18:00".
                            findViewById<TextView>(R.id.tv_appoint_time).text =
                                (data.pickupStartTime ?: "") + "-" + (bTime ?: "")
                        }
                    }
                    // Dismissed after every success, including one that carries null data and
                    // leaves the fields unchanged.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    // The error message is shown as a toast and the previously drawn fields stay
                    // as they were.
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_see_logistics).click {
        }

        findViewById<TextView>(R.id.tv_cancel_order).click {
            // Opens the cancel screen with the same "orderId" extra key that getBundleExtras reads
            // on this screen.
            startActivity(
                Intent(this, CityErrandCancerOrderActivity::class.java).putExtras(
                    "orderId" to orderId
                )
            )
        }


    }

    /**
     * Every findViewById call above relies on this layout defining those ids with the view types
     * they are cast to.
     */
    override fun getLayoutID(): Int = R.layout.activity_city_errand_order_detail
}
