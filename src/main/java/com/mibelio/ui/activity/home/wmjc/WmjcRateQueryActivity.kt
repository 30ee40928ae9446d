/*
 * Shows a paged list of warehouse-entry price quotes for the route and weight passed in through
 * the launching Intent, and lets the user narrow it by channel, service provider and price order.
 * Every filter change, pull-to-refresh and load-more edits the one shared mRequestModel and calls
 * the HomeViewModel query; the single observer set up in initMonitor turns each result into the
 * list. The page number in mRequestModel decides whether rows replace or extend mList, and hasMore
 * decides whether load-more fetches again. Item and child clicks pass a certificate check first,
 * then open the order, carrier, phone or detail screens.
 */
package com.mibelio.ui.activity.home.wmjc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.SeeDetailDialog
import com.mibelio.model.home.request.WareHousePriceRequestModel
import com.mibelio.model.home.request.WareHouseShowModel
import com.mibelio.model.home.response.SearchFacilitatorResponseModel
import com.mibelio.model.home.response.WareHousePriceResponseModel
import com.mibelio.ui.activity.home.SearchFacilitatorActivity
import com.mibelio.ui.activity.home.internalExpress.CarrierIntroduceActivity
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.ui.adapter.home.RateQueryWmjcAdapter
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_wmjc_rate_query.*

class WmjcRateQueryActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    // Assigned in initViewModel; initView calls initMonitor, which observes this, so that hook
    // must run before initView.
    private lateinit var viewModel: HomeViewModel
    // Shared backing list: the adapter is built on it, and click handlers index it directly by
    // adapter position.
    private var mList: MutableList<WareHousePriceResponseModel.WareHousePriceBean> = ArrayList()
    val mAdapter by lazy { RateQueryWmjcAdapter(mList) }
    // Set after each successful response: false when a page comes back shorter than pageSize;
    // onLoadMore reads it to stop paging.
    private var hasMore = true
    // Holds every active filter plus the page number; menus, the provider picker and paging mutate
    // it in place, and it is forwarded unchanged to the order screen.
    private var mRequestModel: WareHousePriceRequestModel = WareHousePriceRequestModel()
    // Only used for display text and the warehouse name handed to the order screen.
    private var mWareHouseShowModel: WareHouseShowModel = WareHouseShowModel()

    //下拉框
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    // Each popup is built on the first open of its menu and reused afterwards.
    private var mSelectTwoMenuPopup: MyXUIPopup? = null
    private var mSelectThreeMenuPopup: MyXUIPopup? = null
    private var mSelectFourMenuPopup: MyXUIPopup? = null

    // Each option list is cleared and refilled every time its menu opens, so the entries never
    // pile up.
    private var mSelectOneList: MutableList<String> = mutableListOf()
    private val mSelectOneListAdapter by lazy { SelectCustomMenuAdapter(mSelectOneList) }
    private var mSelectTwoList: MutableList<String> = mutableListOf()
    private val mSelectTwoListAdapter by lazy { SelectCustomMenuAdapter(mSelectTwoList) }
    private var mSelectThreeList: MutableList<String> = mutableListOf()
    private val mSelectThreeListAdapter by lazy { SelectCustomMenuAdapter(mSelectThreeList) }
    private var mSelectFourList: MutableList<String> = mutableListOf()
    private val mSelectFourListAdapter by lazy { SelectCustomMenuAdapter(mSelectFourList) }

    override fun getLayoutID() = R.layout.activity_wmjc_rate_query

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun initView() {
        setTopTitle("外贸进仓报价")
        rv_list.adapter = mAdapter

        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)

        //监听
        initMonitor()
    }

    private fun initMonitor() {
        //获取价格信息
        viewModel.wareHousePriceQueryData.observe(this, object : Observer<VmState<WareHousePriceResponseModel>> {
            override fun onChanged(it: VmState<WareHousePriceResponseModel>?) {
                // Loading and unknown states return early so stopLoad only runs once a request has
                // finished.
                when (it) {
                    is VmState.Loading -> {
                        showLoadingDialog()
                        return
                    }
                    is VmState.Success -> {
                        it.data?.run {
                            if (this != null) {
                                // Pages after the first are appended; page 1 replaces the list,
                                // returns to the top and re-enables load-more in case an earlier
                                // page hit the end.
                                if (mRequestModel.page != 1) {
                                    mList.addAll(list)
                                    mAdapter.setList(mList)
                                } else {
                                    mList.clear()
                                    mList.addAll(list)
                                    mAdapter.setList(mList)
                                    //如果是第一页重新加载数据，列表回滑到顶部
                                    rv_list.scrollToPosition(0)
                                    srl_content.setNoMoreData(false)
                                }
                                // Example: with pageSize 10, a page of 10 rows keeps paging on,
                                // while 7 rows turns it off.
                                hasMore = list.size >= mRequestModel.pageSize
                            } else {
                                // Without data there is nothing more to load.
                                hasMore = false
                            }
                        }
                        dismissLoadingDialog()
                    }
                    is VmState.Error -> {
                        // The list keeps its previous rows on failure; a failed later page is
                        // rolled back so the next load-more requests it again.
                        if (mRequestModel.page > 1) mRequestModel.page--
                        showToast(it.error.errorMsg)
                        dismissLoadingDialog()
                    }
                    else -> return
                }
                // Finishes the refresh or load-more animation and updates the state layout from
                // the current list.
                stopLoad(mList, mAdapter, stateLayout, srl_content)
            }
        })
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras fall back to empty models, so later reads never see null.
        mRequestModel = extras?.getParcelable("model") ?: WareHousePriceRequestModel()
        mWareHouseShowModel = extras?.getParcelable("wareHouseShowModel") ?: WareHouseShowModel()
    }

    override fun initData() {
        // Header text combines start, end address and warehouse with the requested weight in
        // kilograms.
        tv_rate_title.text = "${mWareHouseShowModel.startAddress} — ${mWareHouseShowModel.endAddress}${mWareHouseShowModel.endWareHouse}" + "  重量" + mRequestModel.totalWeight + "KG"
        mAdapter.setList(mList)

        //获取价格信息
        viewModel.wareHousePriceQuery(mRequestModel)
    }

    override fun initListener() {
        tv_select1.click {
            selectOneMenu(this, ll_top) {}
        }

        tv_select2.click {
            // The picker is opened with channelType "6"; a returned model sets the provider
            // filter, an "isAll" flag clears it, and any other result leaves the filter unchanged.
            ActivityMessenger.startActivityForResult<SearchFacilitatorActivity>(this, "channelType" to "6") { result ->
                if (result != null) {
                    val model: SearchFacilitatorResponseModel? = result.getParcelableExtra("model")
                    if (model != null) {
                        tv_select2.text = model.facilitatorName.toString()
                        mRequestModel.facilitatorId = model.facilitatorId ?: ""
                        // Every filter change restarts from page 1 so the observer replaces rather
                        // than appends.
                        mRequestModel.page = 1
                        viewModel.wareHousePriceQuery(mRequestModel)
                    } else if (result.getBooleanExtra("isAll", false)) {
                        tv_select2.text = "全部服务商"
                        mRequestModel.facilitatorId = ""
                        mRequestModel.page = 1
                        viewModel.wareHousePriceQuery(mRequestModel)
                    }
                }
            }
        }

        tv_select3.click {
            selectThreeMenu(this, ll_top) {}
        }

        tv_select4.click {
            selectFourMenu(this, ll_top) {}
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mList[position]
            // Navigation only happens inside the certificate check callback.
            CertificateCheckUtil.checkCertificate(this) {
                startActivity(
                        Intent(this, WmjcOrderCommitActivity::class.java).putExtras(
                                "queryModel" to bean,
                                "model" to mRequestModel,
                                "wareHouseName" to mWareHouseShowModel.endWareHouse
                        )
                )
            }
        }

        // These ids must be registered for the child click listener below to receive their clicks.
        mAdapter.addChildClickViewIds(R.id.tv_cys, R.id.ll_phone, R.id.ll_chat, R.id.tv_see_detail)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as WareHousePriceResponseModel.WareHousePriceBean
            when (view.id) {
                R.id.ll_phone -> {
                    CertificateCheckUtil.checkCertificate(this) {
                        // A missing contact is passed as an empty string.
                        callPhone(model.principalContact ?: "")
                    }
                }

                R.id.tv_cys -> {
                    // The carrier introduction opens only for rows whose isInsurance equals "1".
                    if (model.isInsurance == "1") {
                        CertificateCheckUtil.checkCertificate(this) {
                            startActivity(
                                    Intent(this, CarrierIntroduceActivity::class.java).putExtras(
                                            "facilitatorId" to model.facilitatorId
                                    )
                            )
                        }
                    }
                }

                R.id.tv_see_detail -> {
                    CertificateCheckUtil.checkCertificate(this) {
                        SeeDetailDialog(mContext, model.longDetails ?: "").show()
                    }
                }
            }
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to page 1 makes the observer clear and reload the list.
        mRequestModel.page = 1
        viewModel.wareHousePriceQuery(mRequestModel)
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            // The page is advanced before the request because the observer uses it to choose
            // between appending and replacing.
            mRequestModel.page++
            viewModel.wareHousePriceQuery(mRequestModel)
        } else {
            // Ends the load-more gesture without a network call.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun selectOneMenu(context: Context, v: View, onOne: () -> Unit) {
        // A view is inflated on every open, but only the one from the first open becomes the popup
        // content and receives the adapter.
        val contentView = LayoutInflater.from(context).inflate(R.layout.select_one_menu, null);
        val rvList = contentView.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectOneList.clear()
        mSelectOneList.add("全部")
        mSelectOneList.add("EMS")
        mSelectOneList.add("DHL")
        mSelectOneList.add("专线")
        mSelectOneList.add("Fedex")
        mSelectOneList.add("海派")
        mSelectOneList.add("UPS")
        mSelectOneList.add("空派")
        mSelectOneList.add("TNT")
        mSelectOneList.add("小包")
        mSelectOneListAdapter.setList(mSelectOneList)
        // The item listener is attached only once, together with the popup.
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectOneListAdapter
            mSelectOneMenuPopup?.contentView = contentView
            mSelectOneListAdapter.setOnItemClickListener { adapter, view, vposition ->
                mSelectOneListAdapter.setSelectIndex(vposition)
                tv_select1.text = mSelectOneList[vposition]
                mSelectOneListAdapter.setList(mSelectOneList)
                mSelectOneMenuPopup?.dismiss()
                // Index 0 is the "all" entry: it clears the supply filter and shows an "all
                // channels" label instead of the raw entry.
                if (vposition == 0) {
                    mRequestModel.supply = ""
                    tv_select1.text = "全部渠道"
                } else {
                    // Any other entry sends its label text as the supply filter.
                    mRequestModel.supply = tv_select1.text.toString()
                }
                mRequestModel.page = 1
                viewModel.wareHousePriceQuery(mRequestModel)
            }
        }
        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        // 显示的位置在宿主 View 的垂直方向
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectOneMenuPopup?.show(v);
    }


    // Choosing an entry here only moves the highlight; no filter or query is touched.
    private fun selectTwoMenu(context: Context, v: View, onOne: () -> Unit) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null);
        val rvList = contentView.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectTwoList.clear()
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoListAdapter.setList(mSelectTwoList)
        if (mSelectTwoMenuPopup == null) {
            mSelectTwoMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectTwoListAdapter
            mSelectTwoMenuPopup?.contentView = contentView
            mSelectTwoListAdapter.setOnItemClickListener { adapter, view, vposition ->
                mSelectTwoListAdapter.setSelectIndex(vposition)
                mSelectTwoListAdapter.setList(mSelectTwoList)
            }
        }
        mSelectTwoMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        // 显示的位置在宿主 View 的垂直方向
        mSelectTwoMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectTwoMenuPopup?.show(v);
    }


    // Reuses the select_two_menu layout; selection likewise only moves the highlight.
    private fun selectThreeMenu(context: Context, v: View, onOne: () -> Unit) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null);
        val rvList = contentView.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectThreeList.clear()
        mSelectThreeList.add("33")
        mSelectThreeList.add("333")
        mSelectThreeList.add("3")
        mSelectThreeList.add("333")
        mSelectThreeListAdapter.setList(mSelectThreeList)
        if (mSelectThreeMenuPopup == null) {
            mSelectThreeMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectThreeListAdapter
            mSelectThreeMenuPopup?.contentView = contentView
            mSelectThreeListAdapter.setOnItemClickListener { adapter, view, vposition ->
                mSelectThreeListAdapter.setSelectIndex(vposition)
                mSelectThreeListAdapter.setList(mSelectThreeList)
            }
        }
        mSelectThreeMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        // 显示的位置在宿主 View 的垂直方向
        mSelectThreeMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectThreeMenuPopup?.show(v);
    }


    private fun selectFourMenu(context: Context, v: View, onOne: () -> Unit) {
        // Sort menu, also built on the select_two_menu layout.
        val contentView = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null);
        val rvList = contentView.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectFourList.clear()
        mSelectFourList.add("综合")
        mSelectFourList.add("按价格升序")
        mSelectFourList.add("按价格降序")
        mSelectFourListAdapter.setList(mSelectFourList)
        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectFourListAdapter
            mSelectFourMenuPopup?.contentView = contentView
            mSelectFourListAdapter.setOnItemClickListener { adapter, view, vposition ->
                mSelectFourListAdapter.setSelectIndex(vposition)
                mSelectFourListAdapter.setList(mSelectFourList)
                tv_select4.text = mSelectFourList[vposition]
                // priceSort is the option index as text: index 0 clears it, index 1 sends "1",
                // index 2 sends "2".
                if (vposition == 0) {
                    mRequestModel.priceSort = ""
                } else {
                    mRequestModel.priceSort = "$vposition"
                }
                mRequestModel.page = 1
                viewModel.wareHousePriceQuery(mRequestModel)
                // The popup closes after the new query has started.
                mSelectFourMenuPopup?.dismiss()
            }
        }

        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        // 显示的位置在宿主 View 的垂直方向
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectFourMenuPopup?.show(v);
    }
}
