/*
 * Builds a three-column picker from bundled province, city and district JSON, with each column
 * shown by its own adapter. Tapping a province reloads the city column, and tapping a city reloads
 * the district column. Each time, the lower columns fall back to their first entry and the
 * district at index 0 is preselected; initData fills that slot with an inserted whole-city entry.
 * Districts allow several picks, which are read back through getSelectAreaList, and reset clears
 * the highlights.
 */
package com.mibelio.view.selectArea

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
import com.mibelio.ui.adapter.homeService.HomeCitySelectAdapter
import com.mibelio.ui.adapter.homeService.HomeProvinceSelectAdapter
import com.mibelio.view.ChildRecyclerView

class HomeProvinceCitySelectMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private var mContext: Context = context
    /**
     * Lazy adapters wrap whatever list the field holds when first accessed, and initData assigns
     * the parsed lists before touching them, so the columns start filled.
     */
    private val mProvinceListAdapter by lazy { HomeProvinceSelectAdapter(mProvinceList) }
    private val mCityListAdapter by lazy { HomeCitySelectAdapter(mCityList) }
    private val mAreaListAdapter by lazy { HomeAreaSelectMoreAdapter(mAreaList) }
    private var listener: ((List<SelectAreaModel>) -> Unit)? = null

    private var mProvinceList: MutableList<ProvinceBean> = mutableListOf()
    private var mCityList: MutableList<CityBean> = mutableListOf()
    private var mAreaList: MutableList<DistrictBean> = mutableListOf()

    private var mSelectProvinceIndex = 0
    private var mSelectCityIndex = 0
    private var mSelectAreaIndex = 0

    init {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.home_province_city_layout, this)
        initData()
    }

    fun setOnSelectProvinceCityAreaListener(listener: (List<SelectAreaModel>) -> Unit) {
        listener.invoke(mutableListOf())
        this.listener = listener
    }

    fun reset() {
        mSelectProvinceIndex = 0
        // A value of -1 leaves no province highlighted; the click handlers check for it and then
        // highlight index 0, matching mSelectProvinceIndex.
        mProvinceListAdapter.selectIndex = -1
        mProvinceListAdapter.setList(mProvinceList)
        mSelectCityIndex = 0
        mCityListAdapter.selectIndex = -1
        mCityList = mProvinceList[mSelectProvinceIndex].cityList.toMutableList()
        mCityListAdapter.setList(mCityList)
        mSelectAreaIndex = 0
        // While the district selection is empty, getSelectAreaList returns an empty list until a
        // row is tapped.
        mAreaListAdapter.selectIndex.clear()
        mAreaList = mCityList[mSelectCityIndex].cityList.toMutableList()
        mAreaListAdapter.setList(mAreaList)
    }

    /**
     * Builds one entry per selected district in tap order, pairing each with the current province
     * and city; index 0 yields the whole-city entry, whose areaId is the city's id.
     */
    fun getSelectAreaList(): MutableList<SelectAreaModel> {
        val list = mutableListOf<SelectAreaModel>()
        mAreaListAdapter.selectIndex.forEach {
            list.add(SelectAreaModel().apply {
                province = mProvinceList[mSelectProvinceIndex].name
                city = mCityList[mSelectCityIndex].name
                area = mAreaList[it].name
                areaId = mAreaList[it].id
            })
        }
        return list
    }

    private fun initData() {
        val json = utils.getJson(context, "china_city_data.json")
        val listType = object : TypeToken<ArrayList<ProvinceBean>>() {}.type
        mProvinceList = Gson().fromJson(json, listType)

        //处理各省/市后续问题,先添加全部选项
        mProvinceList.forEach {
            // Inserting at position 0 of every city's district list makes index 0 the whole-city
            // choice, which the district click handler treats as exclusive.
            it.cityList.forEach { city ->
                val districtBean = DistrictBean()
                districtBean.name = "全市"
                districtBean.id = city.id
                city.cityList.add(0, districtBean)
            }
        }

        // toMutableList copies, so the column lists are separate from the parsed tree; the index-0
        // lookups need at least one province with at least one city.
        mCityList = mProvinceList[mSelectProvinceIndex].cityList.toMutableList()
        mAreaList = mCityList[mSelectCityIndex].cityList.toMutableList()

        val provinceListView = findViewById<ChildRecyclerView>(R.id.rv_list_province)
        provinceListView.adapter = mProvinceListAdapter

        val cityListView = findViewById<ChildRecyclerView>(R.id.rv_list_city)
        cityListView.adapter = mCityListAdapter

        val areaListView = findViewById<ChildRecyclerView>(R.id.rv_list_area)
        areaListView.adapter = mAreaListAdapter

        mProvinceListAdapter.setOnItemClickListener { adapter, _, position ->
            mSelectProvinceIndex = position
            mProvinceListAdapter.selectIndex = mSelectProvinceIndex
            mProvinceListAdapter.setList(mProvinceList)

            // A new province always starts at its first city and its whole-city district, which
            // keeps the three indices consistent with what is shown.
            mSelectCityIndex = 0
            mCityListAdapter.selectIndex = mSelectCityIndex
            mCityList = mProvinceList[mSelectProvinceIndex].cityList.toMutableList()
            mCityListAdapter.setList(mCityList)

            mSelectAreaIndex = 0
            mAreaListAdapter.selectIndex.clear()
            mAreaListAdapter.selectIndex.add(mSelectAreaIndex)
            mAreaList = mCityList[mSelectCityIndex].cityList.toMutableList()
            mAreaListAdapter.setList(mAreaList)
            listener?.invoke(getSelectAreaList())
        }

        mCityListAdapter.setOnItemClickListener { adapter, _, position ->
            mSelectCityIndex = position
            mCityListAdapter.selectIndex = mSelectCityIndex
            mCityListAdapter.setList(mCityList)

            mSelectAreaIndex = 0
            mAreaListAdapter.selectIndex.clear()
            mAreaListAdapter.selectIndex.add(mSelectAreaIndex)
            mAreaList = mCityList[mSelectCityIndex].cityList.toMutableList()
            mAreaListAdapter.setList(mAreaList)
            // After reset the province highlight is -1, even though the cities shown belong to
            // province 0, so that row is highlighted here.
            if (mProvinceListAdapter.selectIndex == -1) {
                mProvinceListAdapter.selectIndex = 0
                mProvinceListAdapter.setList(mProvinceList)
            }
            listener?.invoke(getSelectAreaList())
        }

        mAreaListAdapter.setOnItemClickListener { adapter, _, position ->
            mSelectAreaIndex = position
            // Example: selection [0], tap 3 gives [3], tap 5 gives [3,5], tap 3 gives [5], tap 5
            // leaves [5] because the last pick is never removed, and tap 0 gives [0].
            if (mSelectAreaIndex == 0) {
                mAreaListAdapter.selectIndex.clear()
                mAreaListAdapter.selectIndex.add(mSelectAreaIndex)
            } else {
                if (mAreaListAdapter.selectIndex.contains(0)) {
                    mAreaListAdapter.selectIndex.remove(0)
                }
                if (mAreaListAdapter.selectIndex.contains(position)) {
                    if (mAreaListAdapter.selectIndex.size > 1) {
                        mAreaListAdapter.selectIndex.remove(position)
                    }
                } else {
                    mAreaListAdapter.selectIndex.add(mSelectAreaIndex)
                }
            }

            // setList repaints every row, so convert picks up the changed selectIndex colours.
            mAreaListAdapter.setList(mAreaList)
            // A district tap right after reset also highlights province 0 and city 0, since their
            // districts are the ones shown.
            if (mProvinceListAdapter.selectIndex == -1) {
                mProvinceListAdapter.selectIndex = 0
                mProvinceListAdapter.setList(mProvinceList)
                mCityListAdapter.selectIndex = 0
                mCityListAdapter.setList(mCityList)
            }
            listener?.invoke(getSelectAreaList())
        }
    }
}
