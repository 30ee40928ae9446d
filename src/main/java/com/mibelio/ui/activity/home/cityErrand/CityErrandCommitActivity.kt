/*
 * Collects the sender, receiver and goods details of a same-city errand order into one
 * CityErrandSearchRequestModel, and draws a driving route between the two points on an AMap map.
 * Sender data is filled first from the device location, when permission is granted, and from the
 * user-info LiveData. Either side can then be replaced by the result of
 * SendReceiveAddressInfoActivity, and that address is sent to getCodeByAddress to fill province,
 * city and county, and coordinates when they are missing. Whenever senderLat and receiveLat are
 * both non-empty, searchRouteResult starts an asynchronous drive query, and onDriveRouteSearched
 * draws its first path. The isQueryStartCode flag must be set before each getCodeByAddress call,
 * because the geocode observer uses it to decide which side the reply fills.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.ui.activity.home.cityErrand.amap.AMapUtil
import com.mibelio.ui.activity.home.cityErrand.amap.WindowAdapter
import com.mibelio.utils.RxLocationUtils
import com.mibelio.viewModel.request.HomeViewModel
import com.mibelio.model.home.request.CityErrandSearchRequestModel

/**
 * @desc 同城跑腿提交
 */

class CityErrandCommitActivity : MyBaseActivity(),
    RouteSearch.OnRouteSearchListener {

    override fun getLayoutID(): Int = R.layout.activity_city_errand_commit
    /**
     * No extras are read, so the screen always starts from an empty request model.
     */
    override fun getBundleExtras(extras: Bundle?) {
    }

    private lateinit var viewModel: HomeViewModel

    override fun initViewModel() {
        // The ViewModel is scoped to this activity, so both observers registered in initMonitor
        // and the calls in initData and goAddressSelect share one instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MapView has to be driven by the host's lifecycle: onCreate here, and onResume, onPause,
        // onSaveInstanceState and onDestroy below are forwarded the same way.
        findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)
    }

    /**
     * This stays null until initView reads it from the MapView; location(), initAMap and
     * onDriveRouteSearched dereference it with !!, so they rely on initView having run.
     */
    private var aMap: AMap? = null


    override fun initView() {
        setTopTitle("同城跑腿")
        aMap = findViewById<MapView>(R.id.mMapView).map
        aMap?.uiSettings?.isZoomControlsEnabled = false

        // Results of the route search come back to this activity's OnRouteSearchListener methods,
        // in practice only onDriveRouteSearched.
        mRouteSearch = RouteSearch(this)
        mRouteSearch?.setRouteSearchListener(this)

        aMap?.setInfoWindowAdapter(WindowAdapter(this))

        initMonitor()
    }

    /**
     * Only the drive mode exists here; searchRouteResult compares its local mode against this
     * constant.
     */
    private val ROUTE_TYPE_DRIVE = 2

    /**
     * This single mutable model is written by every callback below, handed to the address picker
     * and finally to the rate screen. An empty string means "not set" for every field the code
     * checks.
     */
    private var mRequestModel = CityErrandSearchRequestModel()
    private fun initMonitor() {
        viewModel.userInfoData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                }

                is VmState.Success -> {
                    val model = it.data
                    // A null or empty userName leaves the sender contact untouched, so contact
                    // data chosen in the address picker is never cleared by this observer.
                    if (model?.userName != null && model.userName != "") {
                        findViewById<TextView>(R.id.tv_show_contact).text =
                            model.userName + "  " + model.userPhone

                        mRequestModel.sender = model.userName
                        mRequestModel.senderMobile = model.userPhone

                        // When the device location has already set senderLat, the start-name label
                        // replaces the write-address prompt and the contact line turns grey
                        // (c_777777). For example, if the location arrives before the user info,
                        // this branch runs and shows senderLocation.
                        if (mRequestModel.senderLat != "") {
                            findViewById<TextView>(R.id.tv_write_start_address).gone()
                            findViewById<TextView>(R.id.tv_start_name).visible()
                            findViewById<TextView>(R.id.tv_show_contact).setTextColor(
                                mContext.getColor(
                                    R.color.c_777777
                                )
                            )
                            findViewById<TextView>(R.id.tv_show_contact).visible()
                            findViewById<TextView>(R.id.tv_start_name).text =
                                mRequestModel.senderLocation
                        }
                    }
                }

                is VmState.Error -> {
                    it.error.errorMsg.showToast()
                }

                else -> {
                }
            }
        })

        viewModel.getCodeByAddressData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                }

                is VmState.Success -> {
                    val model = it.data
                    if (model != null) {

                        // The reply is applied to whichever side set isQueryStartCode last: true
                        // writes the sender fields, false writes the receiver fields.
                        if (isQueryStartCode) {
                            mRequestModel.senderProvince = model.province ?: ""
                            mRequestModel.senderCity = model.city ?: ""
                            mRequestModel.senderCounty = model.district ?: ""
                            // Geocoded coordinates are used only when the side has none.
                            // Coordinates from the picker or the device location take priority.
                            // lnt feeds the longitude field and lgt the latitude field.
                            if (mRequestModel.senderLat == "") {
                                mRequestModel.senderLng = model.lnt ?: ""
                                mRequestModel.senderLat = model.lgt ?: ""
                            }
                        } else {
                            mRequestModel.receiveProvince = model.province ?: ""
                            mRequestModel.receiveCity = model.city ?: ""
                            mRequestModel.receiveCounty = model.district ?: ""
                            if (mRequestModel.receiveLat == "") {
                                mRequestModel.receiveLgt = model.lnt ?: ""
                                mRequestModel.receiveLat = model.lgt ?: ""
                            }
                        }

                        // This is the route trigger for addresses whose coordinates were cleared
                        // in goAddressSelect and are only now known.
                        if (mRequestModel.senderLat != "" && mRequestModel.receiveLat != "") {
                            searchRouteResult()
                        }
                    }
                }

                is VmState.Error -> {
                    it.error.errorMsg.showToast()
                }

                else -> {
                }
            }
        })
    }

    override fun initData() {
        // With permission already granted, locating starts at once. Otherwise a non-cancelable
        // dialog asks first: OK goes through the permission request, and Cancel only enables map
        // centering through location(), without filling the sender.
        if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getPositionData()
        } else {
            MessageDialog.build()
                .setTitle("提示")
                .setMessage("是否允许${ConstantsVal.getAppName(this)}获取当前位置？")
                .setOkButton(
                    "确定",
                    OnDialogButtonClickListener<MessageDialog?> { baseDialog, v ->
                        baseDialog.dismiss()
                        getPositionData()
                        false
                    }).setCancelButton(
                    "取消",
                    OnDialogButtonClickListener<MessageDialog?> { baseDialog, v ->
                        baseDialog.dismiss()
                        location()
                        false
                    })
                .setCancelable(false)
                .show()
        }
        // User info is requested whatever the permission outcome; its observer fills the sender
        // name and phone.
        viewModel.userInfo()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_go_start_address).click {
            goAddressSelect(true)
        }

        findViewById<TextView>(R.id.tv_write_start_address).click {
            goAddressSelect(true)
        }


        findViewById<TextView>(R.id.tv_show_contact).click {
            // The contact line opens the sender picker only while it still shows its placeholder
            // text. Once a contact is displayed, tapping it does nothing.
            if (findViewById<TextView>(R.id.tv_show_contact).text.toString() == "填写联系人") {
                goAddressSelect(true)
            }
        }

        findViewById<TextView>(R.id.tv_write_end_address).click {
            goAddressSelect(false)
        }

        findViewById<TextView>(R.id.tv_go_end_address).click {
            goAddressSelect(false)
        }

        findViewById<TextView>(R.id.tv_select_good_info).click {
            // The goods screen gets the current weight and goodsType to preset its fields. A
            // returned goodsType defaults to 1, and the label becomes name/weightKG; for example,
            // name "Box" and weight "5" give "Box/5KG".
            ActivityMessenger.startActivityForResult(
                this,
                CityErrandSelectGoodInfoActivity::class.java,
                "weight" to mRequestModel.weight,
                "goodsType" to mRequestModel.goodsType
            ) { data ->
                if (data != null) {
                    val goodsType = data.getIntExtra("goodsType", 1)
                    val weight = data.getStringExtra("weight") ?: ""
                    val goodsName = data.getStringExtra("goodsName")
                    findViewById<TextView>(R.id.tv_select_good_info).text =
                        "$goodsName/${weight}KG"
                    mRequestModel.weight = weight
                    mRequestModel.goodsType = goodsType
                }
            }
        }

        findViewById<TextView>(R.id.tv_commit).click {
            // Checks run in order: all sender fields, then all receiver fields, then the goods
            // label. The first group with an empty value shows its toast and stops. Coordinates
            // are included because the next screen receives the model as it stands.
            if (mRequestModel.sender == "" || mRequestModel.senderAddress == ""
                || mRequestModel.senderLocation == "" || mRequestModel.senderMobile == ""
                || mRequestModel.senderLat == "" || mRequestModel.senderLng == ""
            ) {
                "请填写发件信息".showToast()
            } else {
                if (mRequestModel.receiver == "" || mRequestModel.receiveAddress == ""
                    || mRequestModel.receiveLocation == "" || mRequestModel.receiverMobile == ""
                    || mRequestModel.receiveLat == "" || mRequestModel.receiveLgt == ""
                ) {
                    "请填写收件信息".showToast()
                } else {
                    // The goods check looks at the label text, not at weight or goodsType in the
                    // model.
                    if (findViewById<TextView>(R.id.tv_select_good_info).text.toString() == "") {
                        "请填写物品信息".showToast()
                    } else {
                        startActivity(
                            Intent(this, RateQueryCityErrandActivity::class.java)
                                .putExtras("model" to mRequestModel)
                        )
                    }
                }
            }
        }
    }

    /**
     * isStart selects the picker mode: "2" for the sender and "1" for the receiver. Both branches
     * pass the current model so the picker can show existing values.
     */
    private fun goAddressSelect(isStart: Boolean) {
        if (isStart) {
            ActivityMessenger.startActivityForResult(
                this,
                SendReceiveAddressInfoActivity::class.java,
                "sendReceive" to "2",
                "model" to mRequestModel
            ) { data ->
                if (data != null) {
                    val bean =
                        data.getParcelableExtra<AddEditAddressRequestModel>("addressModel")
                    if (bean != null) {

                        findViewById<TextView>(R.id.tv_write_start_address).gone()
                        findViewById<TextView>(R.id.tv_start_name).visible()
                        findViewById<TextView>(R.id.tv_show_contact).setTextColor(
                            mContext.getColor(
                                R.color.c_777777
                            )
                        )
                        findViewById<TextView>(R.id.tv_show_contact).visible()

                        findViewById<TextView>(R.id.tv_start_name).text =
                            bean.company
                        findViewById<TextView>(R.id.tv_show_contact).text =
                            bean.linkman + "  " + bean.phone
                        mRequestModel.sender = bean.linkman ?: ""
                        mRequestModel.senderMobile = bean.phone ?: ""
                        mRequestModel.senderAddress = bean.detailedAddress ?: ""
                        mRequestModel.senderLocation = bean.company ?: ""

                        // When the picked address has no latitude, the sender coordinates are
                        // cleared rather than kept. That lets the geocode observer, which fills
                        // only empty coordinates, supply fresh ones for the new address. A null
                        // lat also ends up as "" through the elvis operator.
                        if (bean.Lat != "") {
                            mRequestModel.senderLat = bean.Lat ?: ""
                            mRequestModel.senderLng = bean.Lng ?: ""
                        } else {
                            mRequestModel.senderLat = ""
                            mRequestModel.senderLng = ""
                        }

                        // The flag has to be set before the request, because the observer reads it
                        // only when the reply arrives.
                        isQueryStartCode = true
                        viewModel.getCodeByAddress(bean.detailedAddress ?: "")

                        // When both sides already have coordinates the route is drawn at once. If
                        // they were cleared above, the geocode observer triggers the route later
                        // instead.
                        if (mRequestModel.senderLat != "" && mRequestModel.receiveLat != "") {
                            searchRouteResult()
                        }
                    }
                }
            }
        } else {
            ActivityMessenger.startActivityForResult(
                this,
                SendReceiveAddressInfoActivity::class.java,
                "sendReceive" to "1",
                "model" to mRequestModel
            ) { data ->
                if (data != null) {
                    val bean =
                        data.getParcelableExtra<AddEditAddressRequestModel>("addressModel")
                    if (bean != null) {

                        findViewById<TextView>(R.id.tv_write_end_address).gone()
                        findViewById<TextView>(R.id.tv_end_name).visible()
                        findViewById<TextView>(R.id.tv_show_end_contact).setTextColor(
                            mContext.getColor(
                                R.color.c_777777
                            )
                        )
                        findViewById<TextView>(R.id.tv_show_end_contact).visible()

                        findViewById<TextView>(R.id.tv_end_name).text =
                            bean.company
                        findViewById<TextView>(R.id.tv_show_end_contact).text =
                            bean.linkman + "  " + bean.phone

                        mRequestModel.receiver = bean.linkman ?: ""
                        mRequestModel.receiverMobile = bean.phone ?: ""
                        mRequestModel.receiveAddress = bean.detailedAddress ?: ""
                        mRequestModel.receiveLocation = bean.company ?: ""

                        // Same rule as the sender side: with no picked latitude, the receiver
                        // coordinates are emptied so geocoding can refill them.
                        if (bean.Lat != "") {
                            mRequestModel.receiveLat = bean.Lat ?: ""
                            mRequestModel.receiveLgt = bean.Lng ?: ""
                        } else {
                            mRequestModel.receiveLat = ""
                            mRequestModel.receiveLgt = ""
                        }

                        // false routes the coming geocode reply into the receiver province, city
                        // and county fields.
                        isQueryStartCode = false
                        viewModel.getCodeByAddress(bean.detailedAddress ?: "")
                        if (mRequestModel.senderLat != "" && mRequestModel.receiveLat != "") {
                            searchRouteResult()
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the shared switch between goAddressSelect and the getCodeByAddressData observer. Its
     * initial true makes an unrequested reply count as sender data.
     */
    var isQueryStartCode = true

    private var mStartPoint //起点
            : LatLonPoint? = null
    private var mEndPoint //终点
            : LatLonPoint? = null
    private var mDriveRouteResult: DriveRouteResult? = null

    fun searchRouteResult() {
        mStartPoint =
            LatLonPoint(mRequestModel.senderLat.toDouble(), mRequestModel.senderLng.toDouble())
        mEndPoint = LatLonPoint(mRequestModel.receiveLat.toDouble(), mRequestModel.receiveLgt.toDouble())

        val mode = ROUTE_TYPE_DRIVE
        val fromAndTo =
            RouteSearch.FromAndTo(mStartPoint, mEndPoint)

        if (mode == ROUTE_TYPE_DRIVE) {
            // The query uses the default single-route driving strategy with no waypoints, no avoid
            // polygons and an empty avoid-road name.
            val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "")
            // The call returns immediately; the result arrives in onDriveRouteSearched.
            mRouteSearch!!.calculateDriveRouteAsyn(query) //异步路径规划驾车模式查询
        }
    }

    /**
     * Holds the latest fix from the map's my-location listener; the delayed camera move reads it,
     * so it always uses the newest value, not the one that scheduled it.
     */
    var local: Location? = null

    private fun getPositionData() {
        XXPermissions.with(this)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        // The fix overwrites the sender side with the device position.
                        // senderAddress joins province, city, district, street and number; for
                        // example "P", "C", "D", "S" and "12" give "PCDS12", and null parts would
                        // appear as "null".
                        RxLocationUtils.getLocationData(this@CityErrandCommitActivity, true) {

                            val lng = it.longitude
                            val lat = it.latitude
                            mRequestModel.senderProvince = it.province ?: ""
                            mRequestModel.senderCity = it.city ?: ""
                            mRequestModel.senderCounty = it.district ?: ""

                            mRequestModel.senderLat = lat.toString()
                            mRequestModel.senderLng = lng.toString()
                            mRequestModel.senderLocation = it.aoiName
                            mRequestModel.senderAddress =
                                it.province + it.city + it.district + it.street + it.streetNum


                            findViewById<TextView>(R.id.tv_start_name).text =
                                mRequestModel.senderLocation
                            findViewById<TextView>(R.id.tv_start_name).visible()
                            findViewById<TextView>(R.id.tv_write_start_address).gone()
                            findViewById<TextView>(R.id.tv_show_contact).visible()
                            // The contact line turns grey only when a sender name is already
                            // known; otherwise it keeps its placeholder colour.
                            if (mRequestModel.sender != "") {
                                findViewById<TextView>(R.id.tv_show_contact).setTextColor(
                                    mContext.getColor(
                                        R.color.c_777777
                                    )
                                )
                            }
                        }

                        // Map centering starts right away and does not wait for the location
                        // callback above.
                        location()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A denial still enables the map's own location layer, so the camera can
                    // follow the device even without a filled sender.
                    location()
                }
            })
    }


    //城市缩放比例
    private var ZOOMTO = 16f

    /**
     * Sets up the map's own location layer with a 5000 ms interval and fully transparent accuracy
     * fill and stroke, then zooms to ZOOMTO. Every location update schedules a camera move 300 ms
     * later to the latest fix, and a latitude of exactly 0.0 is treated as no fix.
     */
    internal fun location() {
        val myLocationStyle: MyLocationStyle
        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
        myLocationStyle.interval(5000L)
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.showMyLocation(true)
        aMap!!.setMyLocationStyle(myLocationStyle)
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(ZOOMTO))
        aMap!!.isMyLocationEnabled = true
        aMap!!.setOnMyLocationChangeListener { location ->
            Log.e("syy", "syy==setOnMyLocationChangeListener==")
            local = location
            val handler = Handler()
            // 延迟后将地图移到当前位置
            handler.postDelayed({
                if (local!!.latitude != 0.0) {
                    initAMap(local!!.latitude, local!!.longitude, ZOOMTO)
                }
            }, 300)
        }
    }


    /**
     * Moves without animation to the given point at zoom zoo, with tilt 0 and bearing 0.
     */
    internal fun initAMap(lat: Double, lng: Double, zoo: Float) {
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                LatLng(lat, lng),
                zoo, 0f, 0f
            )
        )
        aMap!!.moveCamera(cameraUpdate)

        Log.e("syy", "syy==initAMap=" + lat + "  " + lng)
    }


    /**
     * Forwarded so the map pauses and resumes rendering with the activity.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mMapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mMapView).onSaveInstanceState(outState)
    }


    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mMapView).onDestroy()
    }


    /**
     * Empty because only drive queries are ever issued.
     */
    override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        // The map is cleared before every result, so repeated searches never stack route overlays,
        // and a failed search also removes the previous route.
        aMap!!.clear() // 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.paths != null) {
                if (result.paths.size > 0) {
                    mDriveRouteResult = result
                    // Only the first returned path is drawn, even when the service offers several.
                    val drivePath: DrivePath = mDriveRouteResult!!.paths[0]
                    val drivingRouteOverlay = DrivingRouteOverlay(
                        mContext, aMap, drivePath,
                        mDriveRouteResult!!.startPos,
                        mDriveRouteResult!!.targetPos, null
                    )

                    drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false) //是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap()
                    // Start and end markers are labelled with whatever the name TextViews show at
                    // that moment.
                    drivingRouteOverlay.addToMap(findViewById<TextView>(R.id.tv_start_name).text.toString(), findViewById<TextView>(R.id.tv_end_name).text.toString())
                    // Fits the camera to the whole route, which overrides the camera position set
                    // by the location listener until its next update.
                    drivingRouteOverlay.zoomToSpan()
                    val dis = drivePath.distance.toInt()
                    AMapUtil.getFriendlyTime(drivePath.duration.toInt()).toString()
                    AMapUtil.getFriendlyLength(dis)
                } else {
                    "暂无数据".showToast()
                }
            } else {
                "暂无数据".showToast()
            }
        } else {
            // Non-success codes are shown as the raw number, with no message.
            errorCode.toString().showToast()
        }
    }

    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
    }

    override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
    }

    /**
     * Created in initView; searchRouteResult dereferences it with !!, so no route can be requested
     * before initView runs.
     */
    private var mRouteSearch: RouteSearch? = null
}
