/*
 * Loads the logistics detail for one order and shows it. getBundleExtras supplies the order id and
 * type. initData picks a request from the type and observes getLogisticsDetailData. On success,
 * the observer fills the header and phone, hands the tracking entries and order status to
 * LogisticsDataAdapter, and keeps the receipt image URLs in picList for the preview click.
 * viewModel is created in initViewModel and must exist before initData runs.
 */
package com.mibelio.ui.activity.order

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import cc.shinichi.library.ImagePreview
import com.zensatra.base.ext.click
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.user.response.LogisticsDetailResponseModel
import com.mibelio.ui.adapter.home.LogisticsDataAdapter
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_logistics_detail.*

/**
 * 物流详情
 * */

class LogisticsDetailActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    //订单id
    private var orderId: String = ""

    private var oNumber: String = ""

    // The adapter is built lazily from this empty list on first use in initView. Later data
    // arrives through setList and does not change this field.
    private var logisticsDataList: MutableList<LogisticsDetailResponseModel.LogisticsTransResponseModel> = ArrayList()
    internal val listAdapter by lazy { LogisticsDataAdapter(logisticsDataList) }

    //回单图片
    var picList: List<String> = mutableListOf()

    //订单类型
    private var mOrderType: String = ""

    override fun initView() {
        setTopTitle("物流详情")
        rv_list.adapter = listAdapter
    }

    override fun getBundleExtras(extras: Bundle?) {
        orderId = extras?.getString("orderId") ?: ""
        mOrderType = extras?.getString("orderType") ?: ""
    }

    override fun initData() {

        // Type "3" calls getInterLogisticsDetail and "7" calls getCrossLogisticsDetail. Every
        // other value, including an empty or missing type, calls getLogisticsDetail. Only
        // getLogisticsDetailData is observed below.
        when (mOrderType) {
            "2" -> {
                viewModel.getLogisticsDetail(orderId)
            }
            "3" -> {
                viewModel.getInterLogisticsDetail(orderId)
            }
            "4" -> {
                viewModel.getLogisticsDetail(orderId)
            }
            "5" -> {
                viewModel.getLogisticsDetail(orderId)
            }
            "6" -> {
                viewModel.getLogisticsDetail(orderId)
            }
            "7" -> {
                viewModel.getCrossLogisticsDetail(orderId)
            }
            else -> {
                viewModel.getLogisticsDetail(orderId)
            }
        }

        viewModel.getLogisticsDetailData.observe(this){
            when(it){
                is VmState.Loading->{
                    showLoadingDialog()
                }
                is VmState.Success->{
                    // If the success payload is null, nothing on screen changes, but the loading
                    // dialog is still dismissed.
                    it.data?.apply {
                        // A null or empty headImg leaves the icon from the layout in place.
                        if (headImg != null && headImg != ""){
                            logistics_icon.loadImg(headImg)
                        }
                        listAdapter.setList(transList)

                        tv_phone.text = servicePhone
                        tv_order_no.text = waybillNumber ?: ""
                        // Status 12 reveals the arrived label. Nothing here hides it again.
                        if (orderStatus==12){
                            tv_arriveed.visible()
                        }
                        // The integer status is passed as text; for example, 12 becomes "12".
                        listAdapter.status = orderStatus.toString()

                        // The preview button appears only when a non-empty receipt string exists.
                        // For example, "a.jpg,b.jpg" gives picList two entries.
                        if (receiptPic !=null && receiptPic!="") {
                            tv_see_pic.visible()
                            picList = receiptPic!!.split(",").toMutableList()
                        }
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error->{
                    it.error.errorMsg.showToast()
                    dismissLoadingDialog()
                }
            }
        }

    }

    override fun initListener() {
        // The preview always opens at the first receipt image.
        tv_see_pic.click {
            ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(0)
                .setImageList(picList)
                .start()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID() = R.layout.activity_logistics_detail
}
