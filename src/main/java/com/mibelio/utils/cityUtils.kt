/*
 * Wraps one shared CityPickerView in four helpers that open a wheel picker for province, city and
 * district and return the chosen names, and sometimes ids, through a callback. Every helper runs
 * the same steps in order: init the shared picker with the context, build and set a CityConfig,
 * register a new listener, then show it. Because the picker is shared, each call replaces the
 * config and listener of the call before, so only the latest caller's callback gets a selection.
 */
package com.mibelio.utils

import android.content.Context
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView

object cityUtils {

    /**
     * Created once with the object and reused by every helper, so it keeps whatever context,
     * config and listener the last call set.
     */
    private val mCityPickerView = CityPickerView()

    //获取城市
    fun showCityPop(
        context: Context,
        isAll: Boolean,
        province: String,
        city: String,
        area : String,
        onSuccess: (String?, String?, String?) -> Unit
    ) {
        // init runs on every call so the picker uses the caller's context; isAll is passed
        // straight through to it.
        mCityPickerView.init(context, isAll)
        var mProvince = province
        var mCity = city
        var mArea = area
        // Only an empty province triggers the fixed preset, and then the given city and area are
        // dropped as well; a non-empty province with an empty city or area is passed on unchanged.
        if (mProvince == "") {
            mProvince = "浙江省"
            mCity = "嘉兴市"
            mArea = "南湖区"
        }
        // Presets the wheels to the chosen names, turns off wrap-around on all three wheels, shows
        // six rows, sets the confirm and cancel text colours and uses the three-level province,
        // city, district layout.
        val cityConfig = CityConfig.Builder()
            .title("选择城市")
            .province(mProvince)
            .city(mCity)
            .district(mArea)
            .provinceCyclic(false)
            .cityCyclic(false)
            .confirTextColor("#ff2a00")
            .cancelTextColor("#666666")
            .districtCyclic(false)
            .visibleItemsCount(6)
            .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
            .build()
        mCityPickerView.setConfig(cityConfig)
        // Registering here replaces any listener left on the shared picker by an earlier call.
        mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?,
            ) {
                // Area falls back to an empty string when the district or its name is null, while
                // the province and city names are passed on as they are and may be null.
                var area = ""
                district?.name?.let { area = it }
                onSuccess(province?.name, city?.name, area)
            }

            // Cancelling does nothing, so onSuccess is never called and the caller gets no signal
            // that the picker closed.
            override fun onCancel() {

            }
        })
        // Comes after setConfig and the listener so the picker that opens uses both of them.
        mCityPickerView.showCityPicker()
    }

    //获取城市
    fun showCityCodePop(
        context: Context,
        isAll: Boolean,
        province: String,
        city: String,
        area : String,
        onSuccess: (String?, String?, String?, String?, String?, String?) -> Unit
    ) {
        mCityPickerView.init(context, isAll)
        var mProvince = province
        var mCity = city
        var mArea = area
        if (mProvince == "") {
            mProvince = "浙江省"
            mCity = "嘉兴市"
            mArea = "南湖区"
        }
        val cityConfig = CityConfig.Builder()
            .title("选择城市")
            .province(mProvince)
            .city(mCity)
            .district(mArea)
            .provinceCyclic(false)
            .cityCyclic(false)
            .confirTextColor("#ff2a00")
            .cancelTextColor("#666666")
            .districtCyclic(false)
            .visibleItemsCount(6)
            .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
            .build()
        mCityPickerView.setConfig(cityConfig)
        mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?,
            ) {
                var area = ""
                district?.name?.let { area = it }
                // Adds the province, city and district ids after the three names; each id is null
                // when its bean is null.
                onSuccess(province?.name, city?.name, area, province?.id, city?.id, district?.id)
            }

            override fun onCancel() {

            }
        })
        mCityPickerView.showCityPicker()
    }

    // 省市
    fun showProvinceCityPop(
        content: Context,
        onSuccess: (String?, String?) -> Unit
    ) {
        // Always inits with false and sets no preset names, so the wheels open at the picker's own
        // starting position.
        mCityPickerView.init(content, false)

        // The two-level PRO_CITY wheel type is used, so only the province and city names reach the
        // callback even though the district wheel setting is still given.
        val cityConfig = CityConfig.Builder()
            .title("选择城市")
            .provinceCyclic(false)
            .cityCyclic(false)
            .confirTextColor("#ff2a00")
            .cancelTextColor("#666666")
            .districtCyclic(false)
            .visibleItemsCount(6)
            .setCityWheelType(CityConfig.WheelType.PRO_CITY)
            .build()
        mCityPickerView.setConfig(cityConfig)
        mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?,
            ) {
                onSuccess(province?.name, city?.name)
            }

            override fun onCancel() {

            }
        })
        mCityPickerView.showCityPicker()
    }

    //获取城市
    fun showCityIdPop(
        context: Context,
        isAll: Boolean,
        province: String,
        city: String,
        area : String,
        onSuccess: (String?, String?, String?, String?) -> Unit
    ) {
        mCityPickerView.init(context, isAll)
        var mProvince = province
        var mCity = city
        var mArea = area
        if (mProvince == "") {
            mProvince = "浙江省"
            mCity = "嘉兴市"
            mArea = "南湖区"
        }
        val cityConfig = CityConfig.Builder()
            .title("选择城市")
            .province(mProvince)
            .city(mCity)
            .district(mArea)
            .provinceCyclic(false)
            .cityCyclic(false)
            .confirTextColor("#ff2a00")
            .cancelTextColor("#666666")
            .districtCyclic(false)
            .visibleItemsCount(6)
            .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
            .build()
        mCityPickerView.setConfig(cityConfig)
        mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?,
            ) {
                var area = ""
                district?.name?.let { area = it }
                // Unlike showCityCodePop, only the district id follows the three names.
                onSuccess(province?.name, city?.name, area, district?.id)
            }

            override fun onCancel() {

            }
        })
        mCityPickerView.showCityPicker()
    }

}
