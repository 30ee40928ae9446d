/*
 * Lets the user pick a pickup or destination point on an AMap map, add contact details (and, for
 * destinations, a loading hour, payment option and remark), then either return the result to the
 * caller or save it as a reusable address. Each time the camera stops, a nearby POI search runs
 * around the map centre, and its first hit becomes currentPoiItem, which commit copies into the
 * outgoing model. Typing in the search box runs a keyword search instead, and onPoiSearched
 * tells the two kinds of result apart by the keyword of the query. HomeViewModel supplies the
 * city, the address history and the save results through observers set up in initMonitor.
 */
package com.mibelio.ui.activity.home.findCar

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.zensatra.base.ext.click
import com.zensatra.base.ext.color
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.invisible
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.CarAddAddressModel
import com.mibelio.model.home.request.CarAddressSaveModel
import com.mibelio.ui.adapter.home.MapAddressAdapter
import com.mibelio.ui.adapter.home.MapAddressHistoryAdapter
import com.mibelio.viewModel.request.HomeViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Gets nearby and keyword POI results through the PoiSearch listener and reverse-geocode results
 * through the GeocodeSearch listener. Both searches are created with this activity as their
 * context and listener.
 */
class SelectStartMapActivity : MyBaseActivity(), PoiSearch.OnPoiSearchListener,
    GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Last device location, read only by the code 1000 branch of onRegeocodeSearched. It is public
     * and nothing in this class assigns it, so it must be set from outside before that callback
     * runs.
     */
    var local: Location? = null
    private var aMap: AMap? = null
    private var geocoderSearch: GeocodeSearch? = null
    /**
     * Last camera position reported by onCameraChangeFinish; its target supplies the longitude for
     * the nearby search.
     */
    private var cameraBean: CameraPosition? = null
    /**
     * First POI of the latest nearby search. Commit copies its coordinates and region names; while
     * it is null, those fields keep the defaults of a fresh CarAddressSaveModel.
     */
    private var currentPoiItem: PoiItem? = null
    /**
     * Flipped by the save-address row; when true, commit sends the address to the server instead
     * of finishing directly.
     */
    private var isSaveAddress = false
    /**
     * Set to false by query and to true by queryKeyWork just before each search starts.
     */
    private var isKeyQuery = false
    private var isStartAddress = true //判断是发件人还是收件人
    private var isSelectMapLayout = true //判断是从哪里跳转过来的
    /**
     * Incoming address from the caller. It is used only to prefill the form and, when the map
     * picker is hidden, to centre the camera.
     */
    private var mCarAddressSaveModel = CarAddressSaveModel()
    /**
     * Index into mPayMethodList; commit maps 0 to isArrivalPayment "0" and any other value to "1".
     */
    var payMethodOption = 0
    /**
     * City name that limits keyword searches. It is replaced by the city from getPositionCodeData,
     * or by an empty string when that data has no city.
     */
    var startcity: String = "嘉兴市"
    /**
     * Zoom level used for every camera move on this screen.
     */
    var ZOOMTO = 16f
    private var pvTime: TimePickerView? = null
    lateinit var viewModel: HomeViewModel

    override fun getLayoutID() = R.layout.activity_select_start_map

    override fun getBundleExtras(extras: Bundle?) {
        // Both flags default to true when the extra is absent or the bundle is null, so a launch
        // with no extras opens the pickup variant with the map picker shown.
        isStartAddress = extras?.getBoolean("isStartAddress", true) ?: true
        mCarAddressSaveModel =
            extras?.getParcelable<CarAddressSaveModel>("addressModel") ?: CarAddressSaveModel()
        isSelectMapLayout = extras?.getBoolean("isSelectMap", true) ?: true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AMap's MapView needs this call before its map is used, since initView reads
        // mMapView.map. The onResume, onPause, onSaveInstanceState and onDestroy forwards below
        // complete the lifecycle.
        findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)// 同步地图生命周期
    }

    /**
     * Prefills the form from mCarAddressSaveModel and requests the matching address history. It
     * reads viewModel, so initViewModel must already have run, and initView calls it right after
     * assigning aMap.
     */
    private fun setAddressData() {
        if (isStartAddress) { //设置发件人地址信息
            findViewById<ImageView>(R.id.img_center).setImageResource(R.mipmap.start_address_icon)
            findViewById<LinearLayout>(R.id.ll_zh_time).gone()
            findViewById<LinearLayout>(R.id.ll_pay_method).gone()
            findViewById<RelativeLayout>(R.id.rr_remark).gone()
            // Type "1" requests pickup history, the same type commit sets when saving a pickup
            // address.
            viewModel.queryCarAddress("1")
        } else { //收件人地址信息
            findViewById<ImageView>(R.id.img_center).setImageResource(R.mipmap.end_address_icon)
            findViewById<TextView>(R.id.tv_select_time).text = mCarAddressSaveModel.time
            findViewById<EditText>(R.id.et_remark).setText(mCarAddressSaveModel.remarks)
            // Only the exact string "0" selects option 0; "1", an empty string or any other value
            // selects option 1, the second entry of mPayMethodList.
            payMethodOption = if (mCarAddressSaveModel.isArrivalPayment == "0") {
                0
            } else {
                1
            }
            findViewById<TextView>(R.id.tv_pay_method).text = mPayMethodList[payMethodOption]
            // Type "2" requests destination history, the same value commit stores for saved
            // destination addresses.
            viewModel.queryCarAddress("2")
            findViewById<TextView>(R.id.tv_commit).text = "确认目的地地址"
        }
        findViewById<EditText>(R.id.et_detail_address).setText(mCarAddressSaveModel.detailAddress)
        findViewById<EditText>(R.id.et_contact_name).setText(mCarAddressSaveModel.contactName)
        findViewById<EditText>(R.id.et_contact_phone).setText(mCarAddressSaveModel.contactPhone)
        // When opened with isSelectMap false, the picker panel is hidden and the map jumps
        // straight to the stored coordinates, which must parse as doubles. That move then triggers
        // the nearby search that sets currentPoiItem.
        if (!isSelectMapLayout) {
            findViewById<View>(R.id.layout_address).gone()
            Log.e(
                "syy",
                "syy=isSelectMapLayout====" + mCarAddressSaveModel.latitude.toDouble() + "  " + mCarAddressSaveModel.longitude.toDouble()
            )
            initAMap(
                mCarAddressSaveModel.latitude.toDouble(),
                mCarAddressSaveModel.longitude.toDouble(), ZOOMTO
            )
        }
    }


    override fun initView() {
        setHeadGone(View.GONE)
        ImmersionBar.with(this)?.statusBarDarkFont(true)?.navigationBarDarkIcon(true)
            ?.navigationBarColorInt(0)
            ?.fitsSystemWindows(true)?.keyboardEnable(true)?.autoDarkModeEnable(true)?.init()
        // Both adapters are lazy, so they are created here over the same list instances that later
        // searches and history loads change.
        findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
        findViewById<RecyclerView>(R.id.rv_address_list).adapter = mAddressHistoryListAdapter
        //初始化AMap对象
        aMap = findViewById<MapView>(R.id.mMapView).map
        aMap?.uiSettings?.isZoomControlsEnabled = false
        setAddressData()
        // The map centre drives the address. When a drag or a programmatic move ends, a nearby
        // search runs at the new target, and its first result fills the address labels through
        // onPoiSearched.
        aMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {}
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                cameraBean = cameraPosition
                Log.e(
                    "syy",
                    "syy=onCameraChangeFinish1111===" + cameraPosition.target.latitude + "   " + cameraBean!!.target.longitude
                )
                query("", cameraPosition.target.latitude, cameraBean!!.target.longitude)
            }
        })
        initMonitor()
    }

    /**
     * 初始化定位
     */
    @SuppressLint("MissingPermission")
    fun location() {
        // Turns on the location dot at the fixed zoom and creates the reverse geocoder with this
        // activity as listener. MyLocationChangeListener is attached only in map-picker mode.
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
        myLocationStyle.interval(5000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // An alpha of 0 makes both the accuracy circle's fill and its outline fully transparent,
        // so only the dot itself shows.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))//设置圆形的填充颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.showMyLocation(true)
        aMap!!.myLocationStyle = myLocationStyle//设置定位蓝点的Style
        // Changes the zoom only; the map centre stays where it is.
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(ZOOMTO));
        aMap!!.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch?.setOnGeocodeSearchListener(this)
        if (isSelectMapLayout) {
            aMap!!.setOnMyLocationChangeListener(SelectStartMapLocationListener(this))
        }
    }

    private fun initMonitor() {
        // On success, the returned city goes into startcity and the city label, so later keyword
        // searches are limited to it; an error only shows a toast.
        viewModel.getPositionCodeData.observe(this) { state ->
            if (state is VmState.Success) {
                state.data?.let { data ->
                    startcity = data.city ?: ""
                    findViewById<TextView>(R.id.tv_city).text = startcity
                }
            } else if (state is VmState.Error) {
                showToast(state.error.errorMsg)
            }
        }
        // Results of the carAddAddress call made by commit are handled by VmObserverLoading.
        viewModel.carAddAddressData.observe(this, SelectStartMapMonitorObserver(this, this))
        // Each success replaces the whole history list instead of appending, so repeated queries
        // never duplicate entries.
        viewModel.queryCarAddressData.observe(this) { state ->
            if (state is VmState.Success) {
                state.data?.let { dataResponse ->
                    mAddressHistoryList.clear()
                    mAddressHistoryList.addAll(dataResponse)
                    mAddressHistoryListAdapter.setList(mAddressHistoryList)
                }
            } else if (state is VmState.Error) {
                showToast(state.error.errorMsg)
            }
        }
    }

    override fun initData() {
        initTimePicker()
        // With permission already granted, the request path runs directly; otherwise a
        // non-cancelable dialog asks first. Confirm goes through the permission request, while
        // cancel calls location() without requesting permission.
        if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getPositionData()
        } else {
            MessageDialog.build().setTitle("提示")
                .setMessage("是否允许" + ConstantsVal.getAppName(this@SelectStartMapActivity) + "获取当前位置？")
                .setOkButton(
                    "确定"
                ) { baseDialog, v ->
                    baseDialog.dismiss()
                    getPositionData()
                    false
                }.setCancelButton(
                    "取消"
                ) { baseDialog, v ->
                    baseDialog.dismiss()
                    location()
                    false
                }.setCancelable(false).show()
        }
    }


    private fun getPositionData() {
        // GetPositionPermissionCallback receives the outcome of the fine-location request.
        XXPermissions.with(this).permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .request(SelectStartMapPermissionCallback(this))
    }

    //选择地图还是搜索
    private var isSelectMap = true
    /**
     * Switches between the map tab (true) and the history tab (false). Both labels are reset to
     * the inactive colour and both underlines hidden first; only then is the chosen tab
     * highlighted, so the other tab never stays marked active.
     */
    private fun changeType(isSjr: Boolean) {
        isSelectMap = isSjr
        findViewById<TextView>(R.id.tv_select_map).setTextColor(color(R.color.c_777777))
        findViewById<TextView>(R.id.tv_select_address).setTextColor(color(R.color.c_777777))
        findViewById<View>(R.id.view_line1).invisible()
        findViewById<View>(R.id.view_line2).invisible()
        if (isSjr) {
            findViewById<LinearLayout>(R.id.tv_select_current_position).visible()
            findViewById<RecyclerView>(R.id.rv_address_list).gone()
            findViewById<TextView>(R.id.tv_select_map).setTextColor(color(R.color.c_333333))
            findViewById<View>(R.id.view_line1).visible()
        } else {
            findViewById<LinearLayout>(R.id.tv_select_current_position).gone()
            findViewById<RecyclerView>(R.id.rv_address_list).visible()
            findViewById<TextView>(R.id.tv_select_address).setTextColor(color(R.color.c_333333))
            findViewById<View>(R.id.view_line2).visible()
        }
    }

    override fun initListener() {
        // Each tap flips isSaveAddress and swaps the checkbox icon to match.
        findViewById<LinearLayout>(R.id.ll_save_address).click {
            isSaveAddress = !isSaveAddress
            if (isSaveAddress) {
                findViewById<ImageView>(R.id.img_select).setImageResource(R.mipmap.kp_selected)
            } else {
                findViewById<ImageView>(R.id.img_select).setImageResource(R.mipmap.kp_unselect)
            }
        }
        findViewById<ImageView>(R.id.img_map_back).click {
            finish()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            finish()
        }

        findViewById<ImageView>(R.id.img_clear).click {
            findViewById<EditText>(R.id.et_address_search).setText("")
        }
        //点击联系人
        findViewById<ImageView>(R.id.img_receive_contact).click(ContactClickListener(this))
        //选择付款方式
        findViewById<TextView>(R.id.tv_pay_method).click(PayMethodClickListener(this))
        //时间选择
        findViewById<TextView>(R.id.tv_select_time).click {
            // Relies on initTimePicker having built pvTime before this tap.
            pvTime!!.show()
        }

        findViewById<LinearLayout>(R.id.ll_content).click(NoOpClickListener)
        // Tapping a keyword result centres the map on it. The camera-finish callback that follows
        // runs a fresh nearby search, so currentPoiItem becomes that search's first hit, not the
        // tapped item itself. Clearing the search text also empties the result list through
        // afterTextChanged.
        listAdapter.setOnItemClickListener { _, view, position ->
            val mPoiiItem = multitemPoiItemList[position]
            initAMap(
                mPoiiItem.latLonPoint.latitude,
                mPoiiItem.latLonPoint.longitude, ZOOMTO
            )
            findViewById<View>(R.id.layout_address).gone()
            findViewById<EditText>(R.id.et_address_search).setText("")
        }
        mAddressHistoryListAdapter.setOnItemClickListener { adapter, view, position ->
            val mPoiiItem: CarAddAddressModel = mAddressHistoryList[position]
            // A saved address with an empty latitude or longitude only refills the text fields and
            // leaves the map where it is.
            if (mPoiiItem.latitude != "" && mPoiiItem.longitude != "") {
                initAMap(
                    mPoiiItem.latitude.toDouble(),
                    mPoiiItem.longitude.toDouble(), ZOOMTO
                )
            }
            findViewById<EditText>(R.id.et_detail_address).setText(mPoiiItem.addressDetail)
            findViewById<EditText>(R.id.et_contact_name).setText(mPoiiItem.contact)
            findViewById<EditText>(R.id.et_contact_phone).setText(mPoiiItem.contactNumber)
            findViewById<View>(R.id.layout_address).gone()
        }

        findViewById<EditText>(R.id.et_address_search).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Every edit starts a new keyword search limited to startcity. When the text becomes
            // empty, the result list is cleared and the clear icon hidden instead. Exceptions are
            // caught and printed so a failing search cannot crash the watcher.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.isNotEmpty() && s.toString().isNotEmpty()) {
                        queryKeyWork(s.toString(), startcity)
                        findViewById<ImageView>(R.id.img_clear).visible()
                    } else {
                        multitemPoiItemList.clear()
                        listAdapter.setList(multitemPoiItemList)
                        findViewById<ImageView>(R.id.img_clear).invisible()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        findViewById<LinearLayout>(R.id.ll_select_map).click {
            changeType(true)
        }
        findViewById<LinearLayout>(R.id.ll_select_address).click {
            changeType(false)
        }
        findViewById<TextView>(R.id.tv_city).click(CityPickerClickListener(this))

        findViewById<LinearLayout>(R.id.tv_select_current_position).click {
            findViewById<View>(R.id.layout_address).gone()
        }
        findViewById<LinearLayout>(R.id.ll_change_address).click {
            findViewById<View>(R.id.layout_address).visible()
        }

        // Checks the required fields, builds a fresh outgoing model, then either saves it as a
        // reusable address or returns it to the caller. A pickup needs name and phone; a
        // destination also needs a loading time, which initTimePicker prefills.
        findViewById<TextView>(R.id.tv_commit).click {
            val mDetailAddress = findViewById<EditText>(R.id.et_detail_address).text.toString()
            val mContactName = findViewById<EditText>(R.id.et_contact_name).text.toString()
            val mContactPhone = findViewById<EditText>(R.id.et_contact_phone).text.toString()
            val mTime = findViewById<TextView>(R.id.tv_select_time).text.toString()
            val mRemark = findViewById<EditText>(R.id.et_remark).text.toString()
            // Recreated on every tap, so no field from an earlier tap carries over.
            carAddressSaveModel = CarAddressSaveModel()
            if (isStartAddress) {
                if (mContactName == "") {
                    showToast("请输入发件人姓名")
                    return@click
                }
                if (mContactPhone == "") {
                    showToast("请输入发件人手机号")
                    return@click
                }
            } else {
                if (mContactName == "") {
                    showToast("请输入收件人姓名")
                    return@click
                }
                if (mContactPhone == "") {
                    showToast("请输入收件人手机号")
                    return@click
                }
                if (mTime == "") {
                    showToast("请选择装货时间")
                    return@click
                }
            }
            // Detail address and remark are optional; empty strings are stored as they are.
            carAddressSaveModel.detailAddress = mDetailAddress
            carAddressSaveModel.contactName = mContactName
            carAddressSaveModel.contactPhone = mContactPhone
            carAddressSaveModel.time = mTime
            carAddressSaveModel.remarks = mRemark
            carAddressSaveModel.isArrivalPayment = if (payMethodOption == 0) {
                "0"
            } else {
                "1"
            }
            // Location fields come only from the last nearby-search result; with no result yet,
            // they stay at the model defaults.
            currentPoiItem?.let {
                carAddressSaveModel.longitude = it.latLonPoint.longitude.toString()
                carAddressSaveModel.latitude = it.latLonPoint.latitude.toString()
                carAddressSaveModel.province = it.provinceName
                carAddressSaveModel.city = it.cityName
                carAddressSaveModel.area = it.adName
                carAddressSaveModel.addressName = it.title
                carAddressSaveModel.addressSnip = it.snippet
                Log.e(
                    "syy",
                    "syy=commit====currentPoiItem=" + carAddressSaveModel.longitude + carAddressSaveModel.province
                )
            }
            // Saving maps the outgoing fields onto CarAddAddressModel, with the snippet stored as
            // the street name. It uses type "1" for pickup and "2" for destination, the values
            // setAddressData uses to query history. This branch does not finish the screen itself.
            if (isSaveAddress) {
                var model = CarAddAddressModel()
                model.longitude = carAddressSaveModel.longitude
                model.latitude = carAddressSaveModel.latitude
                model.province = carAddressSaveModel.province
                model.city = carAddressSaveModel.city
                model.area = carAddressSaveModel.area
                model.streetName = carAddressSaveModel.addressSnip
                model.addressName = carAddressSaveModel.addressName
                model.addressDetail = carAddressSaveModel.detailAddress
                model.contact = carAddressSaveModel.contactName
                model.contactNumber = carAddressSaveModel.contactPhone
                model.type = if (isStartAddress) "1" else "2"
                viewModel.carAddAddress(model)
            } else {
                // Hands the model back under the key addressModel, the same key getBundleExtras
                // reads incoming data from.
                finish(
                    "addressModel" to carAddressSaveModel
                )
            }
        }
    }

    /**
     * Outgoing model, replaced on every commit tap; mCarAddressSaveModel holds the incoming data
     * separately.
     */
    var carAddressSaveModel = CarAddressSaveModel()
    /**
     * 移动地图到指定位置
     */
    fun initAMap(lat: Double, lng: Double, zoo: Float) {
        //lat  纬度 lon 经度
        val update =
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    LatLng(
                        lat,
                        lng
                    ), zoo, 0f, 0f
                )
            )
        // Jumps to the point without animation, at the given zoom with tilt and bearing both 0.
        // Because the move ends in onCameraChangeFinish, every call also starts a nearby search at
        // that point.
        aMap!!.moveCamera(update)
        Log.e("syy", "syy==initAMap=" + lat + "  " + lng)
    }


    /**
     * Keyword search results. The adapter holds this same list, so its click positions index
     * directly into it.
     */
    private var multitemPoiItemList = mutableListOf<PoiItem>()
    private val listAdapter by lazy { MapAddressAdapter(multitemPoiItemList) }
    /**
     * Saved addresses from queryCarAddress, replaced as a whole on each success and indexed by the
     * history adapter's click positions.
     */
    private var mAddressHistoryList = mutableListOf<CarAddAddressModel>()
    private val mAddressHistoryListAdapter by lazy { MapAddressHistoryAdapter(mAddressHistoryList) }
    //付款方式，下标与 isArrivalPayment 的取值对应
    val mPayMethodList: List<String> by lazy { mutableListOf("现付", "到付") }


    /**
     * Nearby search around a point, using an empty keyword and the fixed pipe-separated category
     * list. It is limited to a 1000 m radius around (lat, lng) and to the first page of up to 50
     * results. Its empty keyword makes onPoiSearched treat the answer as a location
     * lookup.
     */
    private fun query(keyWord: String, lat: Double, lng: Double) {
        isKeyQuery = false
        var city = "170000|050000|120000|070000|050101|030000|010000|020000|060000|120201|120302|141400|141200|170100|060101|050101|110101|150500|160200|190600|080000|050000|090000"
        val query = PoiSearch.Query(keyWord, city, "")
        query.pageSize = 50
        query.pageNum = 1
        val poiSearch = PoiSearch(this, query)
        Log.e("syy", "syy-==query==ddd " + lat + " " + lng)
        poiSearch.bound =
            PoiSearch.SearchBound(LatLonPoint(lat, lng), 1000)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    /**
     * Keyword search with the same category list but no radius; the city name, passed as
     * PoiSearch.Query's third argument, limits it instead. Its non-empty keyword makes
     * onPoiSearched load the results into the list.
     */
    private fun queryKeyWork(keyWord: String, city: String) {
        isKeyQuery = true
        var cityCode = "170000|050000|120000|070000|050101|030000|010000|020000|060000|120201|120302|141400|141200|170100|060101|050101|110101|150500|160200|190600|080000|050000|090000"
        val query = PoiSearch.Query(keyWord, cityCode, city)
        query.pageSize = 50
        query.pageNum = 1
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    /**
     * MapView needs these lifecycle forwards; each one follows the activity's own super call.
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
        // findViewById returns null when the view is not in the hierarchy, so the destroy call
        // runs only when the MapView is found.
        if (findViewById<MapView>(R.id.mMapView) != null)
            findViewById<MapView>(R.id.mMapView).onDestroy()
    }

    /**
     * Keyword results replace the whole list, even when empty, which clears stale suggestions.
     * Nearby results use only the first POI: it becomes currentPoiItem, and its title and snippet
     * fill the header and address labels. An empty nearby result leaves the previous
     * currentPoiItem and labels in place.
     */
    override fun onPoiSearched(poiResult: PoiResult?, p1: Int) {
        if (poiResult == null) return
        Log.e("syy", "syy==onPoiSearched==" + poiResult.pois.size)
        if (!poiResult.query?.queryString.isNullOrEmpty()) {
            multitemPoiItemList.clear()
            for (item in poiResult.pois) {
                multitemPoiItemList.add(item)
            }
            listAdapter.setList(multitemPoiItemList)
        } else {
            if (poiResult.pois.size != 0) {
                val mPoiiItem = poiResult.pois[0]
                currentPoiItem = mPoiiItem
                val title = mPoiiItem.title
                val latitude = mPoiiItem.latLonPoint.latitude
                val longitude = mPoiiItem.latLonPoint.longitude
                Log.e("syy", "syy===ttt$title  $latitude $longitude")
                findViewById<TextView>(R.id.tv_position_name).text = mPoiiItem.title
                findViewById<TextView>(R.id.tv_address_name).text = mPoiiItem.title
                findViewById<TextView>(R.id.tv_address_ssq).text = mPoiiItem.snippet
                findViewById<TextView>(R.id.tv_name).text = mPoiiItem.title
                findViewById<TextView>(R.id.tv_address).text = mPoiiItem.snippet
            }

        }
    }


    /**
     * Required by the listener interface; no forward-geocode or single-POI lookup is started in
     * this class, so these stay empty.
     */
    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    /**
     * Only result code 1000 re-centres the map on local and runs a nearby search there, so local
     * must be non-null by then. Every other code only shows a toast; 1802, 1804 and 1806 share one
     * message, and unlisted codes fall through to a generic one.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
        when (code) {
            1000 -> {
                initAMap(local!!.latitude, local!!.longitude, ZOOMTO)
                query("", local!!.latitude, local!!.longitude)
            }
            1200 -> {
                showToast("定位失败,请检查您的定位服务是否已经开启!")
            }
            1008 -> {
                showToast("定位失败")
            }
            1012 -> {
                showToast("定位失败,请检查您的权限!")
            }
            1802, 1804, 1806 -> {
                showToast("定位失败,请检查您的网络!")
            }
            else -> {
                showToast("定位失败!")
            }
        }

    }


    //时间选择器
    private fun initTimePicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        val selectedDate = Calendar.getInstance()
        // The start bound is one hour from now and the end bound is fixed. The picker lets the
        // user choose year, month, day and hour only, matching getTime's whole-hour format.
        val startDate = Calendar.getInstance()
        // Kotlin's indexed assignment calls Calendar.set(year, month, day, hour + 1, minute),
        // moving the start one hour ahead. Calendar is lenient by default, so at 23:40 the hour
        // becomes 24 and rolls over to 00:40 the next day.
        startDate[startDate[Calendar.YEAR], startDate[Calendar.MONTH], startDate[Calendar.DAY_OF_MONTH], startDate[Calendar.HOUR_OF_DAY] + 1] =
            startDate[Calendar.MINUTE]
        val endDate = Calendar.getInstance()
        // Indexed assignment calls set(year, month index, day), giving a fixed far-off upper bound
        // while keeping the current time of day.
        endDate[2069, 2] = 28
        // Prefills the time label with the start bound, rounded down to the hour by getTime.
        findViewById<TextView>(R.id.tv_select_time).text = getTime(startDate.time)
        //时间选择器
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            findViewById<TextView>(R.id.tv_select_time).text = getTime(date)
        })
            .setDate(startDate)
            .setRangDate(startDate, endDate)
            .setTimeSelectChangeListener(SelectStartMapTimeSelectListener())
            .setType(booleanArrayOf(true, true, true, true, false, false))
            .isDialog(true)
            .addOnCancelClickListener(SelectStartMapCancelClickListener)
            .setItemVisibleCount(8)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .build()
        // The picker is built in dialog mode. Its container is stretched to full width at the
        // bottom, and the window slides in from the bottom with a 0.3 dim, giving a bottom-sheet
        // look.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
    }

    /**
     * Rounds down to the whole hour by formatting only up to HH and appending ":00", so a date at
     * 14:37 becomes "yyyy-MM-dd 14:00". SimpleDateFormat uses the default locale and time zone
     * here.
     */
    private fun getTime(date: Date): String { //格式化为整点时间
        val format = SimpleDateFormat("yyyy-MM-dd HH")
        return format.format(date) + ":00"
    }

    override fun initViewModel() {
        // Scoped to this activity, so the same HomeViewModel instance survives configuration
        // changes. It must exist before setAddressData and initMonitor use it.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }


}
