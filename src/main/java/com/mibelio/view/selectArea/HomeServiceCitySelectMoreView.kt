/*
 * Lets the user choose one or more areas, either by typing a search term or through the embedded
 * province/city picker, and hands the choice to a registered callback. Typing in the search box
 * switches the visible panel and asks UserViewModel for matching areas. The observed result
 * refills mSearchAreaList for the adapter, and tapping a result toggles its isSelect flag, limited
 * to one city code. Commit reads whichever panel is showing and passes a non-empty list to the
 * listener. Cancel either clears the search or resets the picker. setOnSelectCityListener must be
 * called before commit is tapped.
 */
package com.mibelio.view.selectArea

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.ui.adapter.homeService.HomeServiceSearchAddressMoreAdapter
import com.mibelio.view.ChildRecyclerView
import com.mibelio.viewModel.request.UserViewModel

/**
 * 上门服务 城市选择控件
 */
class HomeServiceCitySelectMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr){

    /**
     * Created by the view itself; its LiveData is observed with the hosting activity as lifecycle
     * owner.
     */
    private val viewModel = UserViewModel()
    /**
     * Being lateinit, it throws if commit is tapped before setOnSelectCityListener has run.
     */
    private lateinit var listener: (list : MutableList<SelectAreaModel>) -> Unit
    private var mSearchAreaList = arrayListOf<QueryAreaResponseModel>()
    /**
     * Built from mSearchAreaList, which is only changed in place and handed back through setList
     * after each change.
     */
    private val mSearchAreaListAdapter: HomeServiceSearchAddressMoreAdapter by lazy { HomeServiceSearchAddressMoreAdapter(mSearchAreaList) }
    /**
     * Rebuilt on commit from the search items whose isSelect is set; cleared on every text change
     * and on cancel.
     */
    val selectAreaSearchList = mutableListOf<SelectAreaModel>()
    /**
     * City code of the first selected search result; empty means no city is locked yet, so the
     * next tap fixes it.
     */
    var selectCityCode = ""
    /**
     * Kept for the observer below, which casts it to BaseActivity, so this view must live inside a
     * BaseActivity.
     */
    private val mContext = context

    init {
        // Inflates into this view, so every findViewById in initData finds the layout's children;
        // initData must run after it.
        LayoutInflater.from(context).inflate(R.layout.home_service_city_more_layout,this)
        initData()
    }

    fun setOnSelectCityListener(listener : (list : MutableList<SelectAreaModel>) -> Unit) {
        this.listener = listener
    }

    private fun initData() {

        // 设置 搜索的列表
        val rvList = findViewById<ChildRecyclerView>(R.id.rv_search_list)
        rvList.adapter = mSearchAreaListAdapter

        val editText = findViewById<EditText>(R.id.et_search)
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    // Every edit drops the city lock, even when earlier results stay ticked.
                    selectCityCode = ""
                    if (s.isNotEmpty()) {
                        //搜索值不为空
                        visible(findViewById(R.id.ll_search_all))
                        gone(findViewById(R.id.ll_type))
                        selectAreaSearchList.clear()
                        mSearchAreaListAdapter.searchName = s.toString()
                        // Results arrive later through the queryAreaStartData observer, which
                        // replaces the list contents.
                        viewModel.queryAreaStart(s.toString())
                        visible(findViewById(R.id.rr_search))
                    } else {
                        selectAreaSearchList.clear()
                        visible(findViewById(R.id.ll_type))
                        gone(findViewById(R.id.ll_search_all))
                        gone(findViewById(R.id.rr_search))
                    }
                    val homeProvinceCitySelectView = findViewById<HomeProvinceCitySelectMoreView>(R.id.home_province_city_area_select)
                    // The picker is reset on every edit, in both branches, so its selection never
                    // mixes with a search selection.
                    homeProvinceCitySelectView.reset()
                } catch (e: Exception) {
                    // Any failure here is only printed, leaving the panels in whatever state was
                    // reached.
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Example: tapping an item with cityCode X locks X and ticks it; an item with Y then only
        // shows a toast, while another X item is ticked. Unticking the last ticked item clears the
        // lock, and a null cityCode stores an empty lock.
        mSearchAreaListAdapter.setOnItemClickListener { _, _, position ->
            var model = mSearchAreaList[position]
            if (model.isSelect) {
                model.isSelect = false
                if (mSearchAreaList.none { it.isSelect }) {
                    selectCityCode = ""
                }
            } else {
                if (selectCityCode == "") {
                    selectCityCode = model.cityCode ?: ""
                    model.isSelect = true
                } else if (model.cityCode != selectCityCode) {
                    showToast("请选择同一个市区的区域")
                    return@setOnItemClickListener
                } else {
                    model.isSelect = true
                }
            }
            mSearchAreaListAdapter.setList(mSearchAreaList)
        }

        val imgClose = findViewById<ImageView>(R.id.img_close)
        imgClose.click {
            var editText = findViewById<EditText>(R.id.et_search)
            // Clearing the text fires afterTextChanged with empty input, which also clears the
            // selection, hides rr_search and resets the picker.
            editText!!.setText("")
            visible(findViewById(R.id.ll_type))
            gone(findViewById(R.id.ll_search_all))
            selectCityCode = ""
        }

        val tvTypeCancer = findViewById<TextView>(R.id.tv_type_cancer)
        tvTypeCancer.click {
            var layout = findViewById<LinearLayout>(R.id.ll_search_all)
            // Whether ll_search_all is visible decides which mode cancel and commit act on.
            if (layout.visibility == View.VISIBLE) {
                selectCityCode = ""
                var editText = findViewById<EditText>(R.id.et_search)
                editText!!.setText("")
                visible(findViewById(R.id.ll_type))
                gone(findViewById(R.id.ll_search_all))
                selectAreaSearchList.clear()
            } else {
                val homeProvinceCitySelectView = findViewById<HomeProvinceCitySelectMoreView>(R.id.home_province_city_area_select)
                homeProvinceCitySelectView.reset()
            }
        }

        val tvTypeCommit = findViewById<TextView>(R.id.tv_type_commit)
        tvTypeCommit.click {
            var layout = findViewById<LinearLayout>(R.id.ll_search_all)
            if (layout.visibility == View.VISIBLE) {
                selectAreaSearchList.clear()
                for (item in mSearchAreaList) {
                    if (item.isSelect) {
                        // Example: a name "A B" becomes province "A/B", with code as areaId and
                        // type -1 marking a search-derived entry.
                        selectAreaSearchList.add(
                            SelectAreaModel(
                                (item.name ?: "").replace(" ", "/"),
                                areaId = item.code ?: "",
                                type = -1
                            )
                        )
                    }
                }
                // With nothing ticked, the listener is not called.
                if (selectAreaSearchList.size == 0) {
                    showToast("请选择区域")
                    return@click
                }
                listener(selectAreaSearchList)
            } else {
                //第一步 拿到 选择好的区域
                val homeProvinceCitySelectView = findViewById<HomeProvinceCitySelectMoreView>(R.id.home_province_city_area_select)
                // The picker's own selectAreaList is passed on as it is, after the same empty
                // check.
                val list : MutableList<SelectAreaModel> = homeProvinceCitySelectView.getSelectAreaList()
                if (list.size == 0) {
                    showToast("请选择区域")
                    return@click
                }
                //第二步返回选中的数据
                listener(list)
            }
        }

        // Updates stop when the activity's lifecycle ends.
        viewModel.queryAreaStartData.observe(mContext as BaseActivity, object : Observer<VmState<List<QueryAreaResponseModel>>>{
            override fun onChanged(state: VmState<List<QueryAreaResponseModel>>) {
                when(state){
                    is VmState.Loading -> {

                    }
                    is VmState.Success -> {
                        // Null data leaves the previous results on screen.
                        val data: List<QueryAreaResponseModel>? = state.data
                        if (data != null) {
                            run {
                                mSearchAreaList.clear()
                                mSearchAreaList.addAll(data)
                                mSearchAreaListAdapter.setList(mSearchAreaList)
                            }
                        }
                    }
                    is VmState.Error -> {
                        // On error the current list stays unchanged.
                        showToast(state.error.errorMsg)
                    }
                }
            }
        })
    }


}
