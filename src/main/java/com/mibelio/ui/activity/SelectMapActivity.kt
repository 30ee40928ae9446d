/*
 * Lets the user pick a place on a map and hands it back through finish with its address, name and
 * coordinates. Whenever the map center settles, a nearby POI search fills rv_list, and tapping an
 * entry ends the screen. A keyword search limited to the city in tv_city fills a second list
 * inside stateLayout; tapping an entry there only recenters the map. Both searches report to the
 * same onPoiSearched, which uses the isKeyQuery flag set from the search that produced the reply
 * to choose the list to fill. Map location fixes are reverse geocoded before the first centering, while a
 * separate lookup through HomeViewModel sets the default city.
 */
package com.mibelio.ui.activity

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.hideSoftInput
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.xuexiang.citypicker.CityPicker
import com.xuexiang.citypicker.adapter.OnLocationListener
import com.xuexiang.citypicker.adapter.OnPickListener
import com.xuexiang.citypicker.model.City
import com.xuexiang.citypicker.model.LocatedCity
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.adapter.SearchMapAddressAdapter
import com.mibelio.utils.RxLocationUtils
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_select_map.*

class SelectMapActivity : MyBaseActivity(), PoiSearch.OnPoiSearchListener, OnGeocodeSearchListener {
    // Last camera position reported when a pan or zoom finished; it is assigned just before it is
    // read.
    private var cameraBean: CameraPosition? = null
    private var aMap: AMap? = null
    // Zoom level used for the first zoom, for centering on a location fix and when a keyword
    // result is tapped.
    private var ZOOMTO = 16f
    private var latitude: String = ""
    private var longitude: String = ""
    // Latest fix from the my-location listener; onRegeocodeSearched reads it with !!, so it must
    // be set before a reverse geocode answers.
    private var local: Location? = null
    private var geocoderSearch: GeocodeSearch? = null
    // Backs rv_list with the nearby results; the adapter is built over this same list instance,
    // and setList is later called with it again.
    private var multitemPoiItemList: MutableList<PoiItem> = mutableListOf()
    private val listAdapter by lazy { SearchMapAddressAdapter(multitemPoiItemList) }
    // Backs the keyword result list shown inside stateLayout, shared with its adapter the same
    // way.
    private var multitemSearchPoiItemList: MutableList<PoiItem> = mutableListOf()
    private val listSearchAdapter by lazy { SearchMapAddressAdapter(multitemSearchPoiItemList) }
    // True while the reply being handled comes from a keyword search; it is set from the search
    // that produced the reply before onPoiSearched runs.
    private var isKeyQuery = false
    private var lastKeySearch: PoiSearch? = null
    private var lastNearSearch: PoiSearch? = null
    lateinit var viewModel: HomeViewModel
    // City passed to keyword searches and shown in tv_city; replaced by the view model result or
    // by a city picker choice.
    var startcity: String = "嘉兴市"
    var defaultProvince: String = ""
    // Filled from the same city field as startcity and passed to the city picker as its code.
    var defaultCityCode: String = ""

    // Forwards creation to the map view; the lifecycle overrides below forward resume, pause, save
    // and destroy in the same way.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMapView.onCreate(savedInstanceState)
    }

    override fun initView() {
        setTopTitle("地点选择")
        rv_list.adapter = listAdapter
        rv_list_search.adapter = listSearchAdapter
        // Tapping a nearby result finishes the screen; the address joins province, city, district
        // and snippet with no separator, so "A"+"B"+"C"+"D" gives "ABCD", and coordinates are
        // passed as strings.
        listAdapter.setOnItemClickListener { _, _, position ->
            val latitude = multitemPoiItemList[position].latLonPoint.latitude
            val longitude = multitemPoiItemList[position].latLonPoint.longitude
            val address =
                multitemPoiItemList[position].provinceName + multitemPoiItemList[position].cityName + multitemPoiItemList[position].adName + multitemPoiItemList[position].snippet
            finish(
                "address" to address,
                "addressName" to multitemPoiItemList[position].title,
                "Lat" to latitude.toString(),
                "Lng" to longitude.toString()
            )
        }
        // Tapping a keyword result returns nothing; it recenters the map at ZOOMTO and closes the
        // search panel exactly as tv_cancel does.
        listSearchAdapter.setOnItemClickListener { _, _, position ->
            val bean = multitemSearchPoiItemList[position]
            val latitude = bean.latLonPoint.latitude
            val longitude = bean.latLonPoint.longitude
            initAMap(latitude, longitude, ZOOMTO)
            gone(stateLayout)
            hideSoftInput(this@SelectMapActivity)
            et_address_search.clearFocus()
            gone(tv_cancel)
        }

        aMap = mMapView.map
        // Hides the built-in zoom buttons.
        aMap?.uiSettings?.isZoomControlsEnabled = false

        aMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {}
            // When a gesture ends, recenters on the final target and keeps its zoom, redraws the
            // marker, then searches around that target.
            override fun onCameraChangeFinish(position: CameraPosition) {
                cameraBean = position
                initAMap(
                    position.target.latitude,
                    cameraBean!!.target.longitude,
                    cameraBean!!.zoom
                )
                Log.e(
                    "syy", "syy=onCameraChangeFinish==" + position.target.latitude
                            + "   " + cameraBean!!.target.longitude
                )
                // An empty keyword means results are chosen only by the type filter and the radius
                // set in query.
                query("", position.target.latitude, cameraBean!!.target.longitude)
            }
        })
        // Map location starts only when every requested permission is granted; denial does nothing
        // here, and initData's flow later calls location() anyway.
        XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        location()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                }
            })
    }

    // Configures the my-location layer; it can run several times, and each call installs a new
    // change listener in place of the old one.
    fun location() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        // Interval between location updates, in milliseconds.
        myLocationStyle.interval(5000)
        // Alpha 0 in both colors makes the accuracy circle fill and outline invisible.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.showMyLocation(true)
        aMap!!.myLocationStyle = myLocationStyle
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(ZOOMTO))
        aMap!!.isMyLocationEnabled = true
        // Each fix is stored in local, and a reverse geocode within 200 m starts on a new
        // GeocodeSearch; its answer comes back in onRegeocodeSearched.
        aMap!!.setOnMyLocationChangeListener { location ->
            local = location
            geocoderSearch = GeocodeSearch(this)
            geocoderSearch?.setOnGeocodeSearchListener(this)
            val point = LatLonPoint(local!!.latitude, local!!.longitude)
            val query = RegeocodeQuery(point, 200f, GeocodeSearch.AMAP)
            geocoderSearch?.getFromLocationAsyn(query)
        }
    }

    // Every recentering goes through here: the camera jumps to the point with no tilt or bearing,
    // then the marker is redrawn there.
    private fun initAMap(lat: Double, lng: Double, zoo: Float) {
        // 更新地图中心点
        val update =
            CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(lat, lng), zoo, 0f, 0f))
        // 设置地图的中心点
        aMap!!.moveCamera(update)
        drawMarkers(lat, lng)
    }

    fun drawMarkers(lat: Double, lng: Double) {
        // Passing true keeps the my-location overlay while removing the previous marker, so only
        // one pin is ever shown.
        aMap!!.clear(true)
        val markOptions = MarkerOptions()
            .position(LatLng(lat, lng)) //中心点
            .draggable(true)
        aMap!!.addMarker(markOptions).showInfoWindow()
    }

    // Nearby search: isKeyQuery is cleared first so onPoiSearched sends the reply to rv_list; the
    // city argument is empty because the bound limits the area.
    private fun query(keyWord: String, lat: Double, lng: Double) {
        isKeyQuery = false
        //keyWord表示搜索字符串，
        val query = PoiSearch.Query(
            keyWord,
            "170000|050000|120000|070000|" + "050101|" + "030000|010000|020000|060000|120201|120302|141400|141200|170100|060101|050101|110101|150500|160200|190600|" + "080000|050000" + "|090000", ""
        )
        // At most 50 results, first page only; there is no paging further.
        query.pageSize = 50
        query.pageNum = 1 //设置查询页码
        //构造 PoiSearch 对象，并设置监听
        val poiSearch = PoiSearch(this, query)
        Log.e("syy", "syy-==query==ddd $lat $lng")
        // Limits results to a 1000 m radius around the given point.
        poiSearch.bound =
            PoiSearch.SearchBound(LatLonPoint(lat, lng), 1000) //设置周边搜索的中心点以及区域
        lastNearSearch = poiSearch
        listenFor(poiSearch, false)
        poiSearch.searchPOIAsyn() //异步搜索
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }


    // Forwards destruction to the map view after the base class has run.
    override fun onDestroy() {
        super.onDestroy()
        if (mMapView != null) {
            mMapView.onDestroy()
        }
    }

    // Observes the city lookup; on success, null city or province fields become empty strings and
    // tv_city shows the city, errors show a toast and loading is ignored.
    override fun initData() {
        viewModel.getPositionCodeData.observe(this) { state ->
            when (state) {
                is VmState.Loading -> {
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                }
                is VmState.Success -> {
                    state.data?.let {
                        startcity = it.city ?: ""
                        defaultProvince = it.province ?: ""
                        defaultCityCode = it.city ?: ""
                        tv_city.text = startcity
                    }
                }
            }
        }
        // With permission already granted the lookup starts at once; otherwise a dialog that
        // cannot be dismissed by tapping outside asks first.
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            getPositionData()
        } else {
            MessageDialog.build()
                .setTitle("提示")
                .setMessage("是否允许" + ConstantsVal.getAppName(this) + "获取当前位置？")
                .setOkButton("确定", object : OnDialogButtonClickListener<MessageDialog> {
                    override fun onClick(
                        baseDialog: MessageDialog,
                        v: View
                    ): Boolean {
                        baseDialog.dismiss()
                        // Confirming leads to the permission request inside getPositionData.
                        getPositionData()
                        return false
                    }
                })
                .setCancelButton("取消", object : OnDialogButtonClickListener<MessageDialog> {
                    override fun onClick(
                        baseDialog: MessageDialog,
                        v: View
                    ): Boolean {
                        //取消
                        baseDialog.dismiss()
                        // Cancelling skips the lookup, so startcity keeps its default, but the map
                        // location layer is still enabled.
                        location()
                        return false
                    }
                }).setCancelable(false)
                .show()
        }
    }

    // Requests permission again; when granted, one fix from RxLocationUtils is sent as strings to
    // getPositionCode, and the answer arrives through the observer in initData.
    private fun getPositionData() {
        XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    if (all) {
                        RxLocationUtils.getLocationData(this@SelectMapActivity, true, callBack = {
                            val lng = it.longitude
                            val lat = it.latitude
                            viewModel.getPositionCode(lat.toString(), lng.toString())
                        })
                        // Map location is started next to the city lookup, so the map centers
                        // itself on the fix independently.
                        location()
                    }
                }

                override fun onDenied(permissions: List<String?>, never: Boolean) {
                    // Even on denial the map location layer is enabled.
                    location()
                }
            })
    }

    override fun initListener() {
        // Closes the search panel: hides it and the cancel text, dismisses the keyboard and drops
        // focus so the focus listener can reopen it later.
        tv_cancel.click {
            gone(stateLayout)
            hideSoftInput(this@SelectMapActivity)
            et_address_search.clearFocus()
            gone(tv_cancel)
        }
        et_address_search.onFocusChangeListener =
            object : View.OnFocusChangeListener {
                // Opening the panel clears stale results first, and only when it is not already
                // visible, so refocusing keeps the current list.
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        if (stateLayout.visibility != View.VISIBLE) {
                            multitemSearchPoiItemList.clear()
                            listSearchAdapter.setList(multitemSearchPoiItemList)
                            visible(stateLayout)
                            visible(tv_cancel)
                        }
                    }
                }
            }
        et_address_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Each edit with text starts a new keyword search in startcity and shows the clear
            // icon; empty text clears the result list and hides the icon. Any exception, including
            // AMapException from queryKeyWork, is printed rather than thrown.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.isNotEmpty()) {
                        if (s.toString().isNotEmpty()) {
                            queryKeyWork(s.toString(), startcity)
                            visible(img_close)
                        } else {
                            multitemSearchPoiItemList.clear()
                            listSearchAdapter.setList(multitemSearchPoiItemList)
                            gone(img_close)
                        }
                    } else {
                        multitemSearchPoiItemList.clear()
                        listSearchAdapter.setList(multitemSearchPoiItemList)
                        gone(img_close)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Setting empty text runs the watcher's empty branch, which also clears the results.
        img_close.click {
            et_address_search.setText("")
            gone(img_close)
        }
        // The picker opens with the current city as its located city; a pick changes startcity for
        // later keyword searches but does not rerun the current one.
        tv_city.click {
            CityPicker.from(this@SelectMapActivity)
                .setLocatedCity(LocatedCity(startcity, defaultProvince, defaultCityCode))
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City) {
                        startcity = data.name ?: ""
                        tv_city.text = startcity
                    }

                    override fun onLocate(locationListener: OnLocationListener) {
                        hideSoftInput(mContext)
                    }

                    override fun onCancel() {

                    }
                }).show()
        }
    }

    // Keyword search: same type filter as query, restricted to the given city and with no radius;
    // it sets isKeyQuery so the reply fills the search list.
    @Throws(AMapException::class)
    private fun queryKeyWork(keyWord: String, city: String?) {
        isKeyQuery = true
        //keyWord表示搜索字符串，
        val query = PoiSearch.Query(
            keyWord,
            "170000|050000|120000|070000|" + "050101|" +
                    "030000|010000|020000|060000|120201|120302|141400|141200|170100" +
                    "|060101|050101|110101|150500|160200|190600|" + "080000|050000|090000",
            city
        )
        query.pageSize = 50
        query.pageNum = 1 //设置查询页码
        //构造 PoiSearch 对象，并设置监听
        val poiSearch = PoiSearch(this, query)
        lastKeySearch = poiSearch
        listenFor(poiSearch, true)
        poiSearch.searchPOIAsyn() //异步搜索
    }

    private fun listenFor(poiSearch: PoiSearch, isKey: Boolean) {
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                if (poiSearch === (if (isKey) lastKeySearch else lastNearSearch)) {
                    isKeyQuery = isKey
                    this@SelectMapActivity.onPoiSearched(result, code)
                }
            }

            override fun onPoiItemSearched(result: PoiItem?, code: Int) {}
        })
    }

    // Replies are routed by isKeyQuery, set from the search that produced them, and the code argument
    // is not checked; a keyword reply also switches stateLayout's state according to whether any
    // results came back.
    override fun onPoiSearched(result: PoiResult?, code: Int) {
        if (result == null) return
        Log.e("syy", "syy==onPoiSearched==" + result.pois.size)
        if (isKeyQuery) {
            multitemSearchPoiItemList.clear()
            for (i in result.pois) {
                multitemSearchPoiItemList.add(i)
            }
            listSearchAdapter.setList(multitemSearchPoiItemList)
            if (multitemSearchPoiItemList.size > 0) {
                stateLayout.state = 4
            } else {
                stateLayout.state = 1
            }
        } else {
            multitemPoiItemList.clear()
            for (i in result.pois) {
                multitemPoiItemList.add(i)
            }
            listAdapter.setList(multitemPoiItemList)
        }
    }

    // Required by the listener interfaces; this screen uses neither single-item nor forward
    // geocode searches.
    override fun onPoiItemSearched(result: PoiItem?, code: Int) {}
    override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {}
    // On success, centers on the stored fix rather than on the geocode result, then searches
    // around it; other codes each map to a toast, several share one message, and any unlisted code
    // gets a generic one.
    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            initAMap(local!!.latitude, local!!.longitude, ZOOMTO)
            query("", local!!.latitude, local!!.longitude)
        } else if (code == 1008) {
            showToast("定位失败,MD5安全码未通过验证!")
        } else if (code == 1200) {
            showToast("定位失败,请检查您的定位服务是否已经开启!")
        } else if (code == 1012) {
            showToast("定位失败,请检查您的权限!")
        } else if (code == 1802) {
            showToast("定位失败,请检查您的网络!")
        } else if (code == 1804) {
            showToast("定位失败,请检查您的网络!")
        } else if (code == 1806) {
            showToast("定位失败,请检查您的网络!")
        } else {
            showToast("定位失败!")
        }
    }

    // initData reads viewModel, so this must have run before it, or the lateinit access throws.
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    // Supplies the layout that holds mMapView, the lists, stateLayout and the search controls.
    override fun getLayoutID(): Int {
        return R.layout.activity_select_map
    }
}
