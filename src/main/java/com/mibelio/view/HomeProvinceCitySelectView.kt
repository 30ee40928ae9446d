/*
 * Shows a three-column province, city and district picker built from a bundled JSON file, and
 * reports the chosen place to a callback. On construction, the layout is inflated and initData
 * parses the data. It adds a leading entry to every city's district list that carries the city's
 * own id, then wires three adapters to the recycler views. Clicking in one column resets every
 * column to its right to its first entry and copies the child list into the next adapter. It then
 * sends the city name joined with the district name, plus the district id. The listener must be
 * set before reset or any click, since it is lateinit.
 */
package com.mibelio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.utils.utils
import com.mibelio.R
import com.mibelio.ui.adapter.homeService.HomeAreaSelectAdapter
import com.mibelio.ui.adapter.homeService.HomeCitySelectAdapter
import com.mibelio.ui.adapter.homeService.HomeProvinceSelectAdapter

class HomeProvinceCitySelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var mContext: Context = context
    /**
     * Set only through setOnSelectProvinceCityAreaListener; reset and every click handler invoke
     * it.
     */
    private lateinit var listener: (name: String, id: String) -> Unit

    /**
     * Each adapter is built lazily from its list field's value at first access; later
     * reassignments of the list fields reach the adapters only through setList.
     */
    private val mProvinceListAdapter by lazy { HomeProvinceSelectAdapter(mProvinceList) }
    private var mProvinceList: MutableList<ProvinceBean> = mutableListOf()
    private val mCityListAdapter by lazy { HomeCitySelectAdapter(mCityList) }
    private var mCityList: MutableList<CityBean> = mutableListOf()
    private val mAreaListAdapter by lazy { HomeAreaSelectAdapter(mAreaList) }
    private var mAreaList: MutableList<DistrictBean> = mutableListOf()
    /**
     * Indices into the current province, city and district lists; an adapter select index of -1
     * means nothing is highlighted while these fields still hold 0.
     */
    private var mSelectProvinceIndex = 0
    private var mSelectCityIndex = 0
    private var mSelectAreaIndex = 0
    private var areaId = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.home_province_city_layout, this)
        initData()
    }

    /**
     * Invokes the new callback once with an empty name and id before storing it, so the caller
     * starts from a cleared selection.
     */
    fun setOnSelectProvinceCityAreaListener(listener: (name: String, id: String) -> Unit){
        listener("", "")
        this.listener = listener
    }

    /**
     * Highlights are removed with -1, but the lists are refilled from province 0 and its first
     * city, so the columns show the same content as right after construction.
     */
    fun reset() {
        this.mSelectProvinceIndex = 0
        mProvinceListAdapter.selectIndex = -1
        mProvinceListAdapter.setList(mProvinceList)
        this.mSelectCityIndex = 0
        mCityListAdapter.selectIndex = -1
        mCityList = mProvinceList[mSelectProvinceIndex].cityList.toMutableList()
        mCityListAdapter.setList(mCityList)
        this.mSelectAreaIndex = 0
        mAreaListAdapter.selectIndex = -1
        mAreaList = mCityList[mSelectCityIndex].cityList.toMutableList()
        mAreaListAdapter.setList(mAreaList)
        areaId = ""
        listener("", "")
    }

    private fun initData() {
        val json = utils.getJson(context, "china_city_data.json")
        // The loop below mutates these parsed district lists in place, so every copy taken
        // afterwards already contains the added entry at index 0.
        mProvinceList = Gson().fromJson(json, object : TypeToken<ArrayList<ProvinceBean>>() {}.type)

        // Prepend a "whole city" entry, carrying the city's id, to each city's district list
        for (province in mProvinceList) {
            for (city in province.cityList) {
                val area = DistrictBean()
                area.name = "全市"
                area.id = city.id
                city.cityList.add(0, area)
            }
        }
        // Copies rather than shares the child lists, so the adapters' lists stay separate from the
        // parsed data.
        mCityList = mProvinceList[mSelectProvinceIndex].cityList.toMutableList()
        mAreaList = mCityList[mSelectCityIndex].cityList.toMutableList()
        findViewById<ChildRecyclerView>(R.id.rv_list_province).apply {
            adapter = mProvinceListAdapter
        }
        findViewById<ChildRecyclerView>(R.id.rv_list_city).apply {
            adapter = mCityListAdapter
        }
        findViewById<ChildRecyclerView>(R.id.rv_list_area).apply {
            adapter = mAreaListAdapter
        }
        // Starts as the id of the added entry for the first city of the first province, which
        // equals that city's id.
        areaId = mAreaList[mSelectAreaIndex].id
        mProvinceListAdapter.setOnItemClickListener { adapter, view, position ->
            mSelectProvinceIndex = position
            mProvinceListAdapter.selectIndex = position
            mProvinceListAdapter.setList(mProvinceList)
            this.mSelectCityIndex = 0
            mCityListAdapter.selectIndex = mSelectCityIndex
            mCityList = mProvinceList[mSelectProvinceIndex].cityList.toMutableList()
            mCityListAdapter.setList(mCityList)
            this.mSelectAreaIndex = 0
            mAreaListAdapter.selectIndex = mSelectAreaIndex
            mAreaList = mCityList[mSelectCityIndex].cityList.toMutableList()
            mAreaListAdapter.setList(mAreaList)
            areaId = mAreaList[mSelectAreaIndex].id
            // The name is city plus district; for example, picking a province whose first city is
            // named X sends "X全市" with X's id.
            listener("${mCityList[mSelectCityIndex].name}${mAreaList[mSelectAreaIndex].name}", areaId)
        }
        // Only the district column resets here; the province list and its index stay as they are.
        mCityListAdapter.setOnItemClickListener { adapter, view, position ->
            mSelectCityIndex = position
            mCityListAdapter.selectIndex = mSelectCityIndex
            mCityListAdapter.setList(mCityList)
            this.mSelectAreaIndex = 0
            mAreaListAdapter.selectIndex = mSelectAreaIndex
            mAreaList = mCityList[mSelectCityIndex].cityList.toMutableList()
            mAreaListAdapter.setList(mAreaList)
            areaId = mAreaList[mSelectAreaIndex].id
            // After reset, the province highlight is still -1 when a city is clicked first;
            // highlighting index 0 matches mSelectProvinceIndex and the city list reset loaded.
            if (mProvinceListAdapter.selectIndex == -1){
                mProvinceListAdapter.selectIndex = 0
                mProvinceListAdapter.setList(mProvinceList)
            }
            listener("${mCityList[mSelectCityIndex].name}${mAreaList[mSelectAreaIndex].name}", areaId)
        }
        // Only the district index and id change; the province and city lists are untouched.
        mAreaListAdapter.setOnItemClickListener { adapter, view, position ->
            mSelectAreaIndex = position
            mAreaListAdapter.selectIndex = mSelectAreaIndex
            mAreaListAdapter.setList(mAreaList)
            areaId = mAreaList[mSelectAreaIndex].id
            // Handles the same case for a district clicked straight after reset, when both the
            // province and city highlights still read -1.
            if (mProvinceListAdapter.selectIndex == -1){
                mProvinceListAdapter.selectIndex = 0
                mProvinceListAdapter.setList(mProvinceList)
                mCityListAdapter.selectIndex = 0
                mCityListAdapter.setList(mCityList)
            }
            listener("${mCityList[mSelectCityIndex].name}${mAreaList[mSelectAreaIndex].name}", areaId)
        }
    }

}
