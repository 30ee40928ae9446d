/*
 * Shows the detail of one car-freight order. getBundleExtras reads the order id, and initData asks
 * HomeViewModel for the detail and binds every field of the returned CarOrderDetailModel to the
 * layout on each successful LiveData update. The status code decides which of the pay, cancel and
 * evaluate buttons are shown. initListener fetches the detail again whenever an
 * "updateCarOrderData" bus event arrives, and it sends the buttons to the cancel, pay and
 * evaluation screens with the same order id. initMap and setFromAndToMarker draw a truck route and
 * its end markers on the embedded map, and setFromAndToMarker needs aMap to be set by initMap
 * first.
 */
package com.mibelio.ui.activity.me.carOrder

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cody.bus.ElegantBus
import cody.bus.ObserverWrapper

import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.TruckRouteRestult
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.CarOrderDetailModel
import com.mibelio.model.EvaluateOrderContentModel
import com.mibelio.overlay.TruckRouteColorfulOverLay
import com.mibelio.ui.activity.me.order.CancerOrderActivity
import com.mibelio.utils.AMapUtil
import com.mibelio.viewModel.request.HomeViewModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_car_order_detail.*

class CarOrderDetailActivity : MyBaseActivity() {
    // Created in initViewModel. initData and the bus listener both use it, so it must be assigned
    // before either one runs.
    private lateinit var viewModel: HomeViewModel
    // Stays empty if the extras have no "orderId" string. Every request and every screen this
    // activity opens sends this value.
    private var orderId: String = ""

    // Filled lazily from route_map in initMap. The map calls in this class force-unwrap it, so
    // they depend on initMap having run first.
    private var aMap: AMap? = null
    // Built and given its truck-route listener in initMap. The listener is what draws the returned
    // path.
    private var mRouteSearch: RouteSearch? = null
    // Holds the last truck route search that returned at least one path. Its start and target
    // positions feed the overlay.
    private var truckRouteResult: TruckRouteRestult? = null

    // Passed to the route overlay as the points the route goes through. The overlay receives
    // whatever this list holds when a search result arrives.
    private var throughPointList: MutableList<LatLonPoint> = ArrayList()

    //车货信息
    var model: CarOrderDetailModel? = null
    // The layout that holds every synthetic view used below, including route_map, scroll_view and
    // map_container.
    override fun getLayoutID(): Int = R.layout.activity_car_order_detail

    // The map view lives in the layout, so it can only be reached after super.onCreate. It is then
    // given the saved state, because an AMap MapView needs its onCreate forwarded from the
    // activity.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        route_map.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        route_map.onResume()
    }

    override fun onPause() {
        route_map.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        route_map.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        route_map.onDestroy()
        super.onDestroy()
    }

    override fun initView() {
        setHeadVisibility(View.GONE)
        setTopTitle("订单详情")
        rightPhoneMessageVisible()
        initMap()
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun rightPhoneClick() {
        callPhone(ConstantsVal.phone)
    }

    // A missing bundle or key gives an empty order id rather than null, so orderId keeps a
    // non-null value.
    override fun getBundleExtras(extras: Bundle?) {
        orderId = extras?.getString("orderId") ?: ""
    }

    // The request is sent before the observer is attached. This is fine because LiveData hands the
    // latest value to an observer when it is added, so no state is lost.
    override fun initData() {
        viewModel.carOrderDetail(orderId)
        viewModel.carOrderDetailData.observe(this as LifecycleOwner, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    // Assigned only when a success carries non-null data. A null success leaves
                    // the screen and model unchanged but still closes the loading dialog.
                    val carOrderDetail = it.data
                    if (carOrderDetail != null) {
                        try {
                            // Saved before binding, so the evaluate button can use it even if a
                            // later line in this block throws.
                            model = carOrderDetail
                            // All three action buttons are hidden first, so a refresh from the bus
                            // event never leaves a button from an earlier status on screen. A
                            // status outside "1" to "12" keeps all three hidden and leaves
                            // tv_status unchanged.
                            tv_now_pay.gone()
                            tv_cancel_order.gone()
                            tv_evaluate.gone()

                            //订单状态
                            when (carOrderDetail.status) {
                                "1" -> {
                                    tv_status.text = "已下单"
                                    tv_status_desc.text = "近期会有司机与您联系，请保持电话畅通"
                                    tv_cancel_order.visible()

                                }
                                "2" -> {
                                    tv_status.text = "待取件"
                                    tv_status_desc.text = ""
                                    tv_cancel_order.visible()
                                }
                                "3" -> {
                                    tv_status.text = "司机抵达"
                                    tv_status_desc.text = "近期会有司机上门取件，请保持电话畅通"
                                }
                                "4" -> {
                                    tv_status.text = "待确认"
                                    tv_status_desc.text = "司机已取件，在运送途中，请关注状态"
                                }
                                "5" -> {
                                    tv_status.text = "运输中"
                                    tv_status_desc.text = ""
                                }
                                "6" -> {
                                    tv_status.text = "待付款"
                                    tv_status_desc.text = ""
                                    tv_now_pay.visible()
                                    tv_cancel_order.visible()
                                    // Status "6" normally offers both pay and cancel. An order
                                    // with bkState set shows pay only.
                                    if (carOrderDetail.bkState) {
                                        tv_cancel_order.gone()
                                    }
                                }
                                "7" -> {
                                    tv_status.text = "待评价"
                                    tv_status_desc.text = "订单完成，可针对此服务做出评价"
                                    tv_evaluate.visible()
                                }
                                "8" -> {
                                    tv_status.text = "已完成"
                                    tv_status_desc.text = ""
                                }
                                "9" -> {
                                    tv_status.text = "已取消"
                                    tv_status_desc.text = "取消原因：" + carOrderDetail.cancelReason
                                }
                                "10" -> {
                                    tv_status.text = "申请退款"
                                    tv_status_desc.text = ""
                                }
                                "11" -> {
                                    tv_status.text = "已退款"
                                    tv_status_desc.text = ""
                                }
                                "12" -> {
                                    tv_status.text = "拒绝退款"
                                    tv_status_desc.text = ""
                                }
                            }

                            // The sender shown is the order's own sender field when it is
                            // non-empty, and otherwise the orderHair contact. For example,
                            // senderPhone "" shows orderHair.phone. The name below follows the
                            // same rule.
                            val sendPhone = if (carOrderDetail.senderPhone != null && carOrderDetail.senderPhone != "") {
                                carOrderDetail.senderPhone!!
                            } else {
                                carOrderDetail.orderHair.phone
                            }
                            val sendName = if (carOrderDetail.senderUserName != null && carOrderDetail.senderUserName != "") {
                                carOrderDetail.senderUserName!!
                            } else {
                                carOrderDetail.orderHair.name
                            }
                            this.tv_start_name.text = sendName + "   " + sendPhone
                            // Joins province, city, area and detail address with no separators,
                            // then adds a space and the contact's own detailed address. The
                            // receiving address on the next lines is built the same way.
                            this.tv_start_address.text = carOrderDetail.orderHairProvince + carOrderDetail.orderHairCity + carOrderDetail.orderHairArea + carOrderDetail.senderDetailAddress + " " + carOrderDetail.orderHair.detailed

                            tv_end_name.text = carOrderDetail.orderHarvest.name + "   " + carOrderDetail.orderHarvest.phone
                            tv_end_address.text = carOrderDetail.orderHarvestProvince + carOrderDetail.orderHarvestCity + carOrderDetail.orderHarvestArea + carOrderDetail.harvestDetailAddress + " " + carOrderDetail.orderHarvest.detailed
                            tv_sfd.text = carOrderDetail.orderHairAddr.toString()
                            tv_mdd.text = carOrderDetail.orderHarvestAddr.toString()
                            tv_js.text = carOrderDetail.totalNumber.toString() + " 件"
                            tv_zzl.text = carOrderDetail.totalWeight.toString() + " kg"
                            // The order number is marked as a top-up order with the same bkState
                            // flag that hides cancel under status "6".
                            if (carOrderDetail.bkState) {
                                tv_ddbh.text = carOrderDetail.onumber + "(补款订单)"
                            } else {
                                tv_ddbh.text = carOrderDetail.onumber.toString()
                            }
                            // Only isSpellCar == 1 counts as carpool and shows the volume row. Any
                            // other value is shown as a whole-vehicle order.
                            if (carOrderDetail.isSpellCar == 1) {
                                tv_order_type.text = "拼车"
                                ll_spell_volume.visible()
                                tv_volume.text = carOrderDetail.spellVolume.toString() + " 方"
                            } else {
                                tv_order_type.text = "整车"
                            }
                            tv_xdsj.text = carOrderDetail.time.toString()
                            tv_appoint_time.text = carOrderDetail.appointment ?: ""
                            tv_money.text = carOrderDetail.payment.toString() + "元"
                            tv_price.text = carOrderDetail.payment.toString() + "元"
                            // An empty or null driver name shows the placeholder "暂无". The car
                            // type below follows the same rule.
                            if (carOrderDetail.driver.driverName == "" || carOrderDetail.driver.driverName == null) {
                                tv_driver_name.text = "暂无"
                            } else {
                                tv_driver_name.text = carOrderDetail.driver.driverName.toString()
                            }
                            if (carOrderDetail.map.carName == "" || carOrderDetail.map.carName == null) {
                                tv_car_type.text = "暂无"
                            } else {
                                tv_car_type.text = carOrderDetail.map.carName.toString()
                            }

                            if (carOrderDetail.driver.sgUserHeadPortrait != null && carOrderDetail.driver.sgUserHeadPortrait != "") {
                                img_driver_img.loadImg(carOrderDetail.driver.sgUserHeadPortrait, isCircle = true)
                            }

                            //收款凭证List
                            if (carOrderDetail.carOrderReceipts != null && carOrderDetail.carOrderReceipts != "") {
                                mut_imageList.setImages(carOrderDetail.carOrderReceipts.split(","))
                            }
                            tv_remark.text = carOrderDetail.remarks.toString()
                            val from = LatLonPoint(carOrderDetail.latitude.toDouble(), carOrderDetail.longitude.toDouble())
                            val to = LatLonPoint(carOrderDetail.harvestLatitude.toDouble(), carOrderDetail.harvestLongitude.toDouble())
                            setFromAndToMarker(from, to)
                            mRouteSearch?.calculateTruckRouteAsyn(RouteSearch.TruckRouteQuery(RouteSearch.FromAndTo(from, to),
                                RouteSearch.TRUCK_AVOID_CONGESTION, throughPointList, RouteSearch.TRUCK_SIZE_LIGHT))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
        // Another screen that changes this order can post "updateCarOrderData". The detail is then
        // fetched again and the observer in initData redraws everything, buttons included.
        ElegantBus.getDefault("updateCarOrderData").observe(this, object : ObserverWrapper<Any?>() {
            override fun onChanged(value: Any?) {
                viewModel.carOrderDetail(orderId)
            }
        })

        tv_cancel_order.click {
            // Cancellation is shared with other order types, so the id goes under "orderNo" along
            // with isCarOrder = true.
            startActivity(Intent(this, CancerOrderActivity::class.java).putExtras("orderNo" to orderId, "isCarOrder" to true))
        }

        tv_now_pay.click {
            startActivity(Intent(this, CarOrderPayActivity::class.java).putExtras("orderId" to orderId))
        }

        // Does nothing until a successful load has set model. The evaluation screen gets both the
        // request id and a summary built from the loaded detail.
        tv_evaluate.click {
            //车货
            if (model != null) {
                val evaluate = EvaluateOrderContentModel()
                evaluate.isSpellCar = model!!.isSpellCar
                evaluate.startAddress = model!!.orderHairAddr
                evaluate.endAddress = model!!.orderHarvestAddr
                // The summary's orderId takes the display order number (onumber). The raw orderId
                // goes separately as the "orderId" extra.
                evaluate.orderId = model!!.onumber
                evaluate.orderTime = model!!.time
                evaluate.money = model!!.payment

                startActivity(Intent(this, CarEvaluationActivity::class.java).putExtras("orderId" to orderId, "orderContentModel" to evaluate))
            }
        }
    }

    /**
     * 初始化AMap对象
     */
    @Throws(AMapException::class)
    private fun initMap() {
        // Takes the map from route_map only once, so later calls reuse the same AMap instance.
        if (aMap == null) {
            aMap = route_map.map
        }
        val mUiSettings = aMap!!.uiSettings
        mUiSettings.isZoomControlsEnabled = false//设置缩放按钮是否显示

        // Connects the map container to the surrounding scroll view.
        map_container.setScrollView(scroll_view)
        mRouteSearch = RouteSearch(this)
        mRouteSearch?.setOnTruckRouteSearchListener(object : RouteSearch.OnTruckRouteSearchListener {
            override fun onTruckRouteSearched(result: TruckRouteRestult?, errorCode: Int) {
                try {
                    // A route is drawn only when the error code is 1000 and the result has at
                    // least one path. Any other response leaves the map as it was.
                    if (errorCode == 1000 && result != null && result.paths != null
                            && result.paths.size > 0) {
                        truckRouteResult = result
                        // Only the first path of the result is drawn.
                        val ts = truckRouteResult?.paths?.get(0)
                        if (ts != null) {
                            // Removes every overlay, markers included, before the new route is
                            // drawn, so only the newest route stays on the map.
                            aMap!!.clear()// 清理地图上的所有覆盖物
                            val drivingRouteOverlay = TruckRouteColorfulOverLay(mContext, aMap, ts,
                                    truckRouteResult?.startPos,
                                    truckRouteResult?.targetPos, throughPointList)
                            // The overlay is removed before it is added, drawn in a single colour
                            // rather than multicolour, and then the camera zooms to fit it.
                            with(drivingRouteOverlay) {
                                removeFromMap()
                                setIsColorfulline(false)
                                addToMap()
                                zoomToSpan()
                            }
                        }
                    }
                }catch (ex: Exception){
                   ex.printStackTrace()
                }

            }
        })
    }


    /**
     * 在地图上添加起点和终点
     */
    private fun setFromAndToMarker(startPoint: LatLonPoint, endPoint: LatLonPoint) {
        // Uses the start and end drawables at the converted coordinates. It force-unwraps aMap, so
        // initMap must have run first. A later route result clears these markers along with
        // everything else.
        aMap!!.addMarker(MarkerOptions()
                .position(AMapUtil.convertToLatLng(startPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)))
        aMap!!.addMarker(MarkerOptions()
                .position(AMapUtil.convertToLatLng(endPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)))
    }
}
