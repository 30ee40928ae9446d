/*
 * Shows one shipping order's details, loaded by order id and order type from the launching Intent
 * extras. getOrderDetail picks a HomeViewModel request by order type, and initMonitor renders each
 * state posted to orderDetailData into the layout's views. A message on the "updateOrderData" bus
 * channel triggers the same request again, so the render code may run many times on one screen.
 * Several fields filled by that render (model, goodInfoModel, servicePhone) are read later by
 * click handlers for the service phone, the goods dialog and the order actions. viewModel must be
 * assigned in initViewModel before initView calls initMonitor, or the lateinit access throws.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.mibelio.dialog.home.GoodInfoDetailShowDialog
import com.mibelio.dialog.home.GoodInfoWlDetailShowDialog
import com.mibelio.model.home.response.OrderDetailResponseModel
import com.mibelio.ui.activity.me.order.CancerOrderActivity
import com.mibelio.ui.activity.me.order.EvaluationActivity
import com.mibelio.ui.activity.order.LogisticsDetailActivity
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity : MyBaseActivity() {
    // Assigned only in initViewModel; read by initMonitor and getOrderDetail.
    private lateinit var viewModel: HomeViewModel
    // Order id from extras; empty when the extra is absent. It is sent to every detail request and
    // passed on to the cancel, pay, logistics and evaluation screens.
    private var orderId = ""
    private var oNumber = ""
    private var wayBill = ""
    // First entry of the last response's productList, used only by the goods dialog for order type
    // "2"; stays null until a response with a non-empty list arrives.
    var goodInfoModel: OrderDetailResponseModel.GoodInfoModel? = null
    // Service number from the last successful response, or empty when there has been none or it
    // was null.
    var servicePhone = ""

    // initMonitor runs here so the observer exists before initData sends the first request.
    override fun initView() {
        setHeadVisibility(View.GONE)
        initMonitor()
        setTopTitle("订单详情")
        rightPhoneMessageVisible()
    }

    // Dials the order's own service number once a response has supplied one; otherwise it falls
    // back to the app-wide ConstantsVal.phone.
    override fun rightPhoneClick() {
        if(servicePhone != ""){
            callPhone(servicePhone)
        }else{
            callPhone(ConstantsVal.phone)
        }
    }

    // Binds the detail LiveData to this activity's lifecycle. Loading shows the dialog, Success
    // fills every section and Error shows the server message; both Success and Error dismiss the
    // dialog.
    private fun initMonitor() {
        viewModel.orderDetailData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    // Any exception while binding is printed and swallowed, and the dialog is
                    // still dismissed because that call comes after the catch. Views already set
                    // before the failure keep their new values.
                    try {
                        val data = it.data
                        data?.let {
                            // Kept for the goods dialog of types "3", "4", "5" and "7", which
                            // reads its full productList.
                            model = it
                            // All action buttons are hidden first because the same views are
                            // reused on every refresh. Without this, a button shown for an earlier
                            // status would stay visible after the status changed.
                            tv_cancel_order.gone()
                            tv_now_pay.gone()
                            tv_now_refund.gone()
                            tv_check_arrive.gone()
                            tv_see_logistics.gone()
                            tv_evaluate.gone()
                            // Maps the status code to a label and the allowed actions. Only "1"
                            // and "2" allow cancelling, and "2" and "13" allow paying. An unknown
                            // code leaves the previous label in place and every action hidden.
                            when (it.orderStatus) {
                                "1" -> {
                                    tv_status.text = "待取货"
                                    tv_cancel_order.visible()
                                    tv_see_logistics.visible()
                                }
                                "2" -> {
                                    tv_status.text = "待付款"
                                    tv_now_pay.visible()
                                    tv_cancel_order.visible()
                                }
                                "3" -> {
                                    tv_status.text = "待入库"
                                    tv_see_logistics.visible()
                                }
                                "4" -> {
                                    tv_status.text = "操作中"
                                    tv_see_logistics.visible()
                                }
                                "5" -> {
                                    tv_status.text = "运输中"
                                    tv_see_logistics.visible()
                                }
                                "6" -> {
                                    // Status "6" shows "completed" only when isEvaluate is "1".
                                    // Any other value, null included, shows the evaluate button.
                                    if(it.isEvaluate == "1"){
                                        tv_status.text = "已完成"
                                    }else{
                                        tv_status.text = "待评价"
                                        tv_evaluate.visible()
                                    }
                                    tv_see_logistics.visible()
                                }
                                "7" -> {
                                    tv_status.text = "已取消"
                                }
                                "8" -> {
                                    tv_status.text = "取货中"
                                    tv_see_logistics.visible()
                                }
                                "9" -> {
                                    tv_status.text = "待配车"
                                    tv_see_logistics.visible()
                                }
                                "10" -> {
                                    tv_status.text = "待配货"
                                    tv_see_logistics.visible()
                                }
                                "11" -> {
                                    tv_status.text = "派送中"
                                    tv_see_logistics.visible()
                                }
                                "12" -> {
                                    tv_status.text = "待收货"
                                    tv_see_logistics.visible()
                                }
                                "13" -> {
                                    tv_status.text = "待付款"
                                    tv_now_pay.visible()
                                }
                            }
                            // Null text fields show as empty strings rather than the word "null".
                            tv_status_desc.text = it.description ?: ""
                            tv_start_name.text = it.consignerName ?: ""
                            tv_end_name.text = it.receiverName ?: ""
                            tv_start_phone.text = it.consignerPhone ?: ""
                            tv_end_phone.text = it.receiverPhone ?: ""
                            tv_start_address.text = it.consignerAddress ?: ""
                            tv_end_address.text = it.receiverAddress ?: ""
                            tv_num.text = it.numberOfCases ?: ""
                            // A null weight still gets the unit, so it shows " KG". Likewise a
                            // null volume shows " m3".
                            tv_total_weight.text = (it.weight ?: "") + " KG"
                            tv_volume.text = (it.volume ?: "") + " m3"
                            tv_package_type.text = it.packageingType
                            // The package size row is only ever made visible here, never hidden on
                            // a later refresh.
                            if (it.orderType == "2" || it.orderType == "3") {
                                ll_package_size.visible()
                            }
                            tv_package_siz.text = it.packagingSize ?: ""
                            tv_order_no.text = it.orderNo
                            tv_trans_order_no.text = it.waybillNumber
                            wayBill = it.waybillNumber ?: ""
                            tv_xdsj.text = it.orderDate
                            // Order type decides which extra rows appear. Types "3", "4" and "5"
                            // show city and postcode, "6" swaps the goods section for a warehouse
                            // code, and "7" shows the overseas warehouse block.
                            when (it.orderType) {
                                "2" -> {
                                    ll_express_type.visible()
                                    tv_express_type.text = it.expressType
                                    rr_city.gone()
                                    rr_code.gone()
                                    rr_psfs.visible()
                                    // A send type other than "1" or "2" hides the delivery method
                                    // row altogether.
                                    when (it.sendType) {
                                        "1" -> {
                                            tv_psfs.text = "派送上门"
                                        }
                                        "2" -> {
                                            tv_psfs.text = "网点自提"
                                        }
                                        else -> rr_psfs.gone()
                                    }
                                }
                                "3" -> {
                                    rr_city.visible()
                                    tv_city.text = it.recipientCity ?: ""
                                    rr_code.visible()
                                    tv_code.text = it.postcode ?: ""
                                }
                                "4" -> {
                                    rr_city.visible()
                                    tv_city.text = it.recipientCity ?: ""
                                    rr_code.visible()
                                    tv_code.text = it.postcode ?: ""
                                }
                                "5" -> {
                                    rr_city.visible()
                                    tv_city.text = it.recipientCity ?: ""
                                    rr_code.visible()
                                    tv_code.text = it.postcode ?: ""
                                }
                                "6" -> {
                                    rr_warehouse.visible()
                                    tv_warehouse_code.text = it.warehouseCode
                                    rr_good_info.gone()
                                    rr_city.gone()
                                    rr_code.gone()
                                }
                                "7" -> {
                                    rr_city.visible()
                                    tv_city.text = it.recipientCity ?: ""
                                    // For type "7", the receiver address line is overwritten with
                                    // the warehouse address set earlier from receiverAddress.
                                    tv_end_address.text = it.whAddress ?: ""
                                    rr_warehouse.visible()
                                    tv_warehouse_code.text = it.warehouseCode
                                    rr_warehouse_type.visible()
                                    // Only warehouseType "1" counts as an overseas warehouse with
                                    // a postcode. Any other value, null included, shows the FBA
                                    // label, and whNo is then labelled as a warehouse number.
                                    if (it.warehouseType == "1") {
                                        tv_warehouse_type.text = "海外仓"
                                        tv_warehouse_enter_name.text = "邮编"
                                    } else {
                                        tv_warehouse_type.text = "FBA海外仓"
                                        tv_warehouse_enter_name.text = "仓库编号"
                                    }
                                    rr_warehouse_enter_code.visible()
                                    tv_warehouse_enter_code.text = it.whNo ?: ""
                                    rr_warehouse_address.visible()
                                    tv_warehouse_address.text = it.whAddress ?: ""
                                }
                            }
                            tv_channel_name.text = it.channelName ?: ""
                            tv_facilitator_name.text = it.facilitatorName ?: ""
                            // A null deliverAddress defaults to "中国" instead of an empty string.
                            tv_sfd.text = it.deliverAddress ?: "中国"
                            tv_mdd.text = it.destination ?: ""
                            // Reset on each render, so the appointment row only appears when
                            // deliveryType is "1".
                            rr_appoint_time.gone()
                            // Pickup at the door shows the appointment time and hides the
                            // warehouse block. Drop-off at a branch or by courier ("2" and "3")
                            // shows the warehouse block, and any other value shows "无" with the
                            // block hidden.
                            when (it.deliveryType) {
                                "1" -> {
                                    tv_jhfs.text = "上门取件"
                                    ll_warehouse.gone()
                                    rr_appoint_time.visible()
                                    tv_appoint_time.text = it.appointmentPickDate
                                }
                                "2" -> {
                                    tv_jhfs.text = "自送网点"
                                    ll_warehouse.visible()
                                }
                                "3" -> {
                                    tv_jhfs.text = "快递送货"
                                    ll_warehouse.visible()
                                }
                                else -> {
                                    tv_jhfs.text = "无"
                                    ll_warehouse.gone()
                                }
                            }
                            // Only "1" means customs declaration is entrusted. Every other value,
                            // null included, shows "无".
                            tv_add_service.text = if (it.valueAddedServices == "1") "委托报关" else "无"
                            tv_remark.text = it.remark ?: ""
                            // Builds a three-line block with each null part blanked. For example,
                            // name "A", null address, contact "B" and phone "1" give
                            // "A\n地址:\n联系人:B  电话:1".
                            tv_warehouse_info.text =
                                (it.warehouseName ?: "") + "\n地址:" + (it.warehouseAddress
                                ?: "") + "\n" + "联系人:" + (it.warehouseLinkman
                                ?: "") + "  电话:" + (it.warehouseLinkmanPhone ?: "")
                            tv_money.text = it.totalAmount + "元"

                            // Each image field holds comma-separated values. "a.jpg,b.jpg" splits
                            // into two entries, while null or empty leaves the image view
                            // untouched.
                            if (it.consigneePic != null && it.consigneePic != "") {
                                val imgs = it.consigneePic.split(",")
                                img_receiver_info.setImages(imgs)
                            }

                            if (it.goodsPic != null && it.goodsPic != "") {
                                val imgs = it.goodsPic.split(",")
                                img_good_info.setImages(imgs)
                            }

                            if (it.attachments != null && it.attachments != "") {
                                val imgs = it.attachments.split(",")
                                imageList.setImages(imgs)
                            }
                            if (it.receiptPic != null && it.receiptPic != "") {
                                val imgs = it.receiptPic.split(",")
                                img_hzd.setImages(imgs)
                            }
                            // Charged weight gets "KG" with no space, unlike the " KG" on the
                            // declared weight. An absent value clears the text so an earlier
                            // refresh's value does not linger.
                            if (it.chargedWeight != null && it.chargedWeight != "") {
                                tv_jf_total_weight.text = it.chargedWeight + "KG"
                            } else {
                                tv_jf_total_weight.text = ""
                            }
                            if (it.chargedVolume != null && it.chargedVolume != "") {
                                tv_jf_num.text = it.chargedVolume + "m3"
                            } else {
                                tv_jf_num.text = ""
                            }

                            // The extra-charge row shows priceDiff only for orders flagged as
                            // needing supplementary payment.
                            if (it.isSupplement) {
                                rr_extra_money.visible()
                                tv_extra_money.text = it.priceDiff + "元"
                            } else {
                                rr_extra_money.gone()
                            }
                            // A null value becomes empty here, so rightPhoneClick falls back to
                            // the default number.
                            servicePhone = it.servicePhone ?: ""

                            // The size check guards data[0]. With an empty or null list,
                            // goodInfoModel keeps whatever an earlier refresh stored.
                            val data = it.productList
                            if (data != null) {
                                if(data.size > 0){
                                    goodInfoModel = data[0]
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dismissLoadingDialog()
                }

                is VmState.Error -> {
                    // Error dismisses the loading dialog and shows errorMsg; views keep their
                    // previous content.
                    dismissLoadingDialog()
                    showToast(it.error.errorMsg)
                }
            }
        })
    }

    // Last successful response; null until the first Success state carries data.
    var model: OrderDetailResponseModel? = null

    // Order type from extras. It chooses the request in getOrderDetail and the dialog in the goods
    // click, and it is forwarded to every screen launched from here.
    private var mOrderType = ""

    // Missing extras or keys leave both fields as empty strings, which then take the default
    // request path.
    override fun getBundleExtras(extras: Bundle?) {
        orderId = extras?.getString("orderId") ?: ""
        mOrderType = extras?.getString("orderType") ?: ""
    }

    override fun initData() {
        getOrderDetail()
    }

    // Type "3" uses orderInterDetail and "7" uses orderCrossLogisticsDetail. Every other value,
    // empty included, uses orderDetail. The screen only renders what reaches orderDetailData.
    private fun getOrderDetail() {
        when (mOrderType) {
            "2" -> {
                viewModel.orderDetail(orderId)
            }
            "3" -> {
                viewModel.orderInterDetail(orderId)
            }
            "4" -> {
                viewModel.orderDetail(orderId)
            }
            "5" -> {
                viewModel.orderDetail(orderId)
            }
            "6" -> {
                viewModel.orderDetail(orderId)
            }
            "7" -> {
                viewModel.orderCrossLogisticsDetail(orderId)
            }
            else -> {
                viewModel.orderDetail(orderId)
            }
        }
    }


    override fun initListener() {
        // Any post on this channel reloads the details with the current id and type. The observer
        // is tied to this activity's lifecycle.
        ElegantBus.getDefault("updateOrderData")
            .observe(this, object : ObserverWrapper<Any>() {
                override fun onChanged(t: Any) {
                    getOrderDetail()
                }
            })

        //取消订单
        tv_cancel_order.click {
            // Opens the cancel screen, passing the order id under the key "orderNo".
            startActivity(
                Intent(this, CancerOrderActivity::class.java).putExtras(
                    Pair("orderNo", orderId),
                    Pair("orderType", mOrderType)
                )
            )
        }

        //去支付
        tv_now_pay.click {
            // The pay button is visible only for status "2" or "13".
            startActivity(
                Intent(this, OrderPayActivity::class.java).putExtras(
                    Pair("orderId", orderId),
                    Pair("orderType", mOrderType)
                )
            )
        }

        //查看物流
        tv_see_logistics.click {
            // Sends the wayBill field under the key "oNumber", together with the order id and
            // type.
            startActivity(
                Intent(this, LogisticsDetailActivity::class.java).putExtras(
                    Pair("oNumber", wayBill),
                    Pair("orderId", orderId),
                    Pair("orderType", mOrderType)
                )
            )
        }

        //去评价
        tv_evaluate.click {
            // Shown only for status "6" orders whose isEvaluate is not "1".
            startActivity(
                Intent(this, EvaluationActivity::class.java).putExtras(
                    Pair("orderId", orderId),
                    Pair("orderType", mOrderType)
                )
            )
        }

        //货物详情
        tv_see_goodinfo.click {

            // Order types other than "2", "3", "4", "5" and "7", such as "6" or empty, make this
            // click do nothing.
            when(mOrderType){
                "2" ->{
                    goodInfoModel?.let {
                        // Uses the first product when one was loaded. Otherwise an empty dialog
                        // with three blank fields is shown.
                        GoodInfoWlDetailShowDialog(this, it.productNameCn?:"", it.quantity?:"", it.quantityUnit?:"").show()
                    }?:GoodInfoWlDetailShowDialog(this, "", "", "").show()
                }

                "3", "4", "5", "7" ->{
                    // Passes the whole product list of the last response; this is null when no
                    // response has loaded yet.
                    GoodInfoDetailShowDialog(this, model?.productList).show()
                }
            }
        }
    }

    // Replaces only the last occurrence. For example, replaceLast("a,b,c", ",", ";") finds pos 3
    // and returns "a,b" + ";" + "c" = "a,b;c". If toReplace is not found, the input is returned
    // unchanged.
    fun replaceLast(string: String, toReplace: String, replacement: String): String {
        // lastIndexOf returns -1 when toReplace is absent, which sends control to the else branch.
        val pos = string.lastIndexOf(toReplace)
        return if (pos > -1) {
            string.substring(0, pos) + replacement + string.substring(
                pos + toReplace.length,
                string.length
            )
        } else {
            string
        }
    }

    // Scoped to this activity, so the same instance survives configuration changes.
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    // The synthetic view references used throughout this class come from this layout.
    override fun getLayoutID(): Int {
        return R.layout.activity_order_detail
    }

}
