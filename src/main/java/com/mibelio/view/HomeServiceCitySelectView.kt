/*
 * Lets the user pick an area in one of two ways and reports it through the listener set by
 * setOnSelectCityListener. Typing a keyword switches to search mode: the keyword starts an area
 * query, and its results fill a list where one tap reports that entry's name and code and hides
 * the panel. With the box empty, the embedded province/city/area picker fills a stored name and
 * id, which the commit button reports. Set the listener before any tap. The context must be a
 * BaseActivity, because search results are observed with it as the lifecycle owner.
 */
package com.mibelio.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.ui.adapter.homeService.HomeServiceSearchAddressAdapter
import com.mibelio.viewModel.request.UserViewModel

class HomeServiceCitySelectView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val viewModel = UserViewModel()
    /**
     * Backing list for the search adapter, refilled in place on each successful query, so a
     * clicked adapter position indexes straight into it.
     */
    private var mSearchAreaList: MutableList<QueryAreaResponseModel> = mutableListOf()
    private val mSearchAreaListAdapter by lazy { HomeServiceSearchAddressAdapter(mSearchAreaList) }
    /**
     * Area code of the current pick. It is cleared on every text change and set by a search tap or
     * by the picker callback.
     */
    private var mAreaId = ""
    private var mProvinceCityAreaName = ""
    /**
     * Invoking this before setOnSelectCityListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: (String, String) -> Unit
    private var mContext = context

    init {
        // The layout must be inflated into this view before initData runs, because every
        // findViewById there looks up children of this layout.
        LayoutInflater.from(context).inflate(R.layout.home_service_city_layout, this)
        initData()
    }

    fun setOnSelectCityListener(listener: (String, String) -> Unit) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        val rcSearchList = findViewById<ChildRecyclerView>(R.id.rv_search_list)
        rcSearchList.adapter = mSearchAreaListAdapter
        val cancelIV: ImageView = findViewById(R.id.img_close)
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    // Non-empty text shows the result panes, hides the picker section and hands
                    // the keyword both to the adapter and to a new query. Typing "a" and then "ab"
                    // starts two queries.
                    if (s.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_search_all).visible()
                        findViewById<LinearLayout>(R.id.ll_type).gone()
                        mAreaId = ""
                        mSearchAreaListAdapter.searchName = s.toString()
                        viewModel.queryAreaStart(s.toString())
                        findViewById<RelativeLayout>(R.id.rr_search).visible()
                    } else {
                        mAreaId = ""
                        findViewById<LinearLayout>(R.id.ll_type).visible()
                        findViewById<LinearLayout>(R.id.ll_search_all).gone()
                        findViewById<RelativeLayout>(R.id.rr_search).gone()
                    }
                    // The picker is reset on every text change in both branches, so no partial
                    // picker choice survives a switch between modes.
                    findViewById<HomeProvinceCitySelectView>(R.id.home_province_city_area_select).reset()
                } catch (e: Exception) {
                    // Any exception here is printed and swallowed, so typing never crashes the
                    // view.
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })



        // A null name or code is reported as "". The panel hides itself after reporting.
        mSearchAreaListAdapter.setOnItemClickListener { _, _, position ->
            val select = mSearchAreaList[position]
            mAreaId = select.code ?: ""
            listener.invoke(select.name ?: "", select.code ?: "")
            gone()
        }

        /** 省市区城市选择 */
        findViewById<HomeProvinceCitySelectView>(R.id.home_province_city_area_select).apply {
            // The picker only stores its choice here; nothing is reported until commit is pressed.
            setOnSelectProvinceCityAreaListener { nameStr, area ->
                mProvinceCityAreaName = nameStr
                mAreaId = area
            }
        }


        /** 搜索取消 */
        cancelIV.click {
            // Clearing the text also fires afterTextChanged with empty input, which restores
            // picker mode and resets the picker.
            findViewById<EditText>(R.id.et_search).setText("")
            findViewById<LinearLayout>(R.id.ll_type).visible()
            findViewById<LinearLayout>(R.id.ll_search_all).gone()
        }
        /** 清空选择 */
        findViewById<TextView>(R.id.tv_type_cancer).click {
            findViewById<HomeProvinceCitySelectView>(R.id.home_province_city_area_select).reset()
        }
        /** 提交选择 */
        findViewById<TextView>(R.id.tv_type_commit).click {
            // If nothing was picked, both values are still their initial empty strings.
            listener.invoke(mProvinceCityAreaName, mAreaId)
            gone()
        }
        // The cast throws ClassCastException when the hosting context is not a BaseActivity.
        // Updates then follow that activity's lifecycle.
        viewModel.queryAreaStartData.observe(mContext as BaseActivity) {
            when (it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    // Success with null data leaves the previous results on screen.
                    it.data?.let { data ->
                        mSearchAreaList.clear()
                        mSearchAreaList.addAll(data)
                        mSearchAreaListAdapter.setList(mSearchAreaList)
                    }
                }
                is VmState.Error -> {
                    // Errors appear only as a toast, and Loading is ignored.
                    showToast(it.error.errorMsg)
                }
            }
        }
    }
}
