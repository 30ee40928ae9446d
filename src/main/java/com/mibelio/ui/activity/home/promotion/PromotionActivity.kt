/*
 * Shows promotions in a paged two-column grid and opens a detail screen for a tapped item. Results
 * are filtered by a channel code, by start and end location ids and by the marketing extra. Every
 * fetch calls HomeViewModel.getMarketingList with the current channelType, endId, startId, page,
 * pageSize and marketing. The one observer set up in initMonitor replaces promotionList on page 1,
 * appends to it on later pages, and updates hasMore. Changing the channel clears the chosen
 * locations, and each channel's location picker returns a different model, so what startId and
 * endId hold depends on channelType.
 */
package com.mibelio.ui.activity.home.promotion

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
import com.zensatra.base.ext.click
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.startActivityForResult
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.ItemModel
import com.mibelio.model.home.response.AirPortResponseModel
import com.mibelio.model.home.response.InterQueryCountryResponseModel
import com.mibelio.model.home.response.MarketListResponseModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.model.home.response.ShipPortResponseModel
import com.mibelio.model.home.response.WareHouseKeyResponseModel
import com.mibelio.ui.activity.home.airShipping.AirSearchAddressActivity
import com.mibelio.ui.activity.home.airShipping.ShipPortAddressActivity
import com.mibelio.ui.activity.home.domesticLogistics.ProvinceCitySearchAddressActivity
import com.mibelio.ui.activity.home.internalExpress.InternalSearchAddressActivity
import com.mibelio.ui.activity.home.wmjc.WmjcSearchAddressActivity
import com.mibelio.ui.adapter.GridSpacingItemDecoration
import com.mibelio.ui.adapter.home.PromotionAdapter
import com.mibelio.ui.adapter.home.SelectPromotionMenuAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_promotion.*

class PromotionActivity:MyBaseActivity() ,OnRefreshListener,OnLoadMoreListener  {

    // lateinit, so initViewModel has to run before any fetch or observer registration touches it.
    private lateinit var viewModel: HomeViewModel
    // The only backing list: the adapter, the item click handler and stopLoad all read this same
    // instance, so it is cleared and refilled in place rather than reassigned.
    var promotionList: MutableList<MarketListResponseModel.MarketBean> = mutableListOf()
    private val listAdapter:PromotionAdapter by lazy { PromotionAdapter(promotionList) }
    // Channel code sent with every request; it starts as "3", which matches the index of the first
    // popup menu item and one of the codes the search button maps to.
    private var channelType="3"
    // Location ids sent with each request; an empty string means no location was chosen, and both
    // are reset to empty whenever the channel changes.
    var endId=""
    var startId=""
    // Taken from the launching intent and passed unchanged to every request; it stays empty when
    // the extra is absent.
    private var marketing=""
    // Set from the last successful page and read by onLoadMore to decide between fetching the next
    // page and showing the no-more-data footer.
    var hasMore = true
    // Created on the first selectMenu call and reused afterwards, so the item click listener is
    // attached only once.
    private var mSelectThreeMenuPopup:MyXUIPopup?=null

    // Each menu title is paired with the channel code it selects; the index becomes channelType
    // when the item is picked.
    private val mSelectThreeList: MutableList<ItemModel> by lazy {

        mutableListOf(
            ItemModel(title = "国际快递", index = 3),
            ItemModel(title = "物流专线", index = 2),
            ItemModel(title = "空运", index = 4),
            ItemModel(title = "海运", index = 5),
            ItemModel(title = "外贸进仓", index = 6),
            )
    }



    private val mSelectThreeListAdapter: SelectPromotionMenuAdapter by lazy { SelectPromotionMenuAdapter(
        mSelectThreeList) }

    override fun getBundleExtras(extras: Bundle?) {
        // Falls back to an empty string when there are no extras or the key is missing, so
        // marketing is never null.
        marketing = extras?.getString("marketing") ?:""

    }

    override fun initView() {
        setTopTitle("促销")
        rv_list.adapter = listAdapter
        // Spacing of 10 dp converted to pixels for a two-column grid.
        rv_list.addItemDecoration(GridSpacingItemDecoration(2, dp2px(10f), true))
        // This activity handles both pull-to-refresh and load-more through onRefresh and
        // onLoadMore.
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
    }

    override fun initData() {
        // Binds the still empty list before the first page arrives.
        listAdapter.setList(promotionList)
        // Starts paging from the first page, so the observer takes its replace branch for the
        // first result.
        page = 1
        viewModel.getMarketingList(channelType, endId,startId,page, pageSize, marketing)
        initMonitor()
    }

    private fun initMonitor() {
        viewModel.getMarketingListData.observe(this, Observer { resultData ->
            when (resultData) {
                is VmState.Loading -> {
                    showLoadingDialog()
                    return@Observer
                }
                is VmState.Success -> {
                    // A Success with null data changes neither the list nor hasMore, but still
                    // dismisses the dialog and calls stopLoad.
                    resultData.data?.let { data ->
                        if (page != 1 ) {
                            // Any page after the first is appended to what is already shown.
                            promotionList.addAll(data.list)
                            listAdapter.setList(promotionList)
                        } else { //刷新
                            //清空总数据
                            promotionList.clear()
                            promotionList.addAll(data.list)
                            listAdapter.setList(promotionList)
                            rv_list.scrollToPosition(0)
                            // Clears any earlier no-more-data state left on the footer so
                            // load-more works again after a reset.
                            srl_content.setNoMoreData(false)
                        }
                        // A page shorter than pageSize is taken as the last one: with a page size
                        // of 10, a page of 7 items sets hasMore to false, while exactly 10 keeps
                        // it true, so one more request may come back empty.
                        hasMore = if (data.list.size < pageSize) {
                            false
                        } else {
                            true
                        }
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    // On error the list and hasMore are left unchanged, a failed later page is
                    // stepped back so the next load-more asks for it again, and only a toast and
                    // stopLoad follow.
                    showToast(resultData.error.errorMsg)
                    if (page > 1) page -= 1
                    dismissLoadingDialog()
                }
                else -> return@Observer
            }

            // Reached after Success and Error only; it gets the list, adapter, state layout and
            // refresh layout to finish the refresh or load-more state.
            stopLoad(promotionList, listAdapter, stateLayout, srl_content)
        })
    }

    override fun initListener() {

        //选择列表
        rr_select_type.click {
            // The trailing lambda is the onOne argument; channel selection is handled inside
            // selectMenu itself.
            selectMenu(
                mContext,
                rr_select_type
            ) {
            }
        }
        //设置选择地址
        tv_start_address.click {
            goSelectAddress(true)
        }

        tv_end_address.click {
            goSelectAddress(false)
        }

        // The position indexes promotionList directly, which works because the adapter was built
        // on and is always given this same list.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val bean=promotionList[position]
            startActivity(Intent(this, PromotionDetailActivity::class.java).putExtras(
                "model" to bean
            ))
        }

        tv_search.click {
            // Maps the channel label shown on screen back to its code. A label matching none of
            // these cases leaves channelType unchanged, and only this mapping can produce "0".
            when(tv_search_channel.text){
               "全部"->channelType="0"
                "国际快递"->channelType="3"
                "物流专线"->channelType="2"
                "空运"->channelType="4"
                "海运"->channelType="5"
                "外贸进仓"->channelType="6"
            }
            // A search always restarts at page 1 with the current channel and location ids.
            page = 1
            viewModel.getMarketingList(channelType, endId,startId,page, pageSize, marketing)
        }
    }

    //选择地址
    private fun goSelectAddress(isStart: Boolean) {
        // The channel decides which picker opens and how its result is read. Each branch reads a
        // Parcelable under "model" and does nothing if the result or the model is null. Channels
        // outside 2 to 6 open no picker.
        when (channelType) {
            "2" -> {
                if (isStart) {
                    // Channels 2, 3 and 6 use the province and city picker for the start location
                    // and store the area code as startId.
                    startActivityForResult<ProvinceCitySearchAddressActivity> { result ->
                        result?.getParcelableExtra<QueryAreaResponseModel>(
                            "model"
                        )?.let {
                            tv_start_address.text = "${it.name}"
                            startId = "${it.code}"
                        }
                    }
                } else {
                    startActivityForResult<ProvinceCitySearchAddressActivity> { result ->
                        result?.getParcelableExtra<QueryAreaResponseModel>(
                            "model"
                        )?.let {
                            tv_end_address.text = "${it.name}"
                            endId = "${it.code}"
                        }
                    }
                }
            }
            "3" -> {
                if (isStart) {
                    startActivityForResult<ProvinceCitySearchAddressActivity> { result ->
                        result?.getParcelableExtra<QueryAreaResponseModel>(
                            "model"
                        )?.let {
                            tv_start_address.text = "${it.name}"
                            startId = "${it.code}"
                        }
                    }
                } else {
                    // For channel 3 the end location is a country: the label shows name/coding and
                    // endId holds the country id as text.
                    startActivityForResult<InternalSearchAddressActivity> { result ->
                        result?.getParcelableExtra<InterQueryCountryResponseModel>(
                            "model"
                        )?.let {
                            tv_end_address.text = "${it.name}/${it.coding}"
                            endId = it.countryId.toString()
                        }
                    }
                }
            }

            "4" -> {
                if (isStart) {
                    // Air and sea channels show name/code in the label and store the port id.
                    startActivityForResult<AirSearchAddressActivity>(
                        "isStart" to true
                    ) { result ->
                        result?.getParcelableExtra<AirPortResponseModel>(
                            "model"
                        )?.let {
                            tv_start_address.text = "${it.airPortName}/${it.airPortCode}"
                            startId = "${it.airPortId}"
                        }
                    }
                } else {
                    startActivityForResult<AirSearchAddressActivity>(
                        "isStart" to true
                    ) { result ->
                        result?.getParcelableExtra<AirPortResponseModel>(
                            "model"
                        )?.let {
                            tv_end_address.text = "${it.airPortName}/${it.airPortCode}"
                            endId = "${it.airPortId}"
                        }
                    }
                }
            }
            "5" -> {
                if (isStart) {
                    startActivityForResult<ShipPortAddressActivity>(
                        "isStart" to true
                    ) { result ->
                        result?.getParcelableExtra<ShipPortResponseModel>(
                            "model"
                        )?.let {
                            tv_start_address.text = "${it.portName}/${it.portCode}"
                            startId = "${it.portId}"
                        }
                    }
                } else {
                    startActivityForResult<ShipPortAddressActivity>(
                        "isStart" to true
                    ) { result ->
                        result?.getParcelableExtra<ShipPortResponseModel>(
                            "model"
                        )?.let {
                            tv_end_address.text = "${it.portName}/${it.portCode}"
                            endId = "${it.portId}"
                        }
                    }
                }
            }
            "6" -> {
                if (isStart) {
                    startActivityForResult<ProvinceCitySearchAddressActivity> { result ->
                        result?.getParcelableExtra<QueryAreaResponseModel>(
                            "model"
                        )?.let {
                            tv_start_address.text = "${it.name}"
                            startId = "${it.code}"
                        }
                    }
                } else {
                    // For channel 6 the end location is a warehouse, and its twId becomes endId as
                    // is.
                    startActivityForResult<WmjcSearchAddressActivity>(
                        "isStart" to true
                    ) { result ->
                        result?.getParcelableExtra<WareHouseKeyResponseModel>(
                            "model"
                        )?.let {
                            tv_end_address.text = "${it.warehouseName}"
                            endId = it.twId
                        }
                    }
                }
            }

        }
    }

    // Refresh keeps the current filters and only resets paging to the first page.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel.getMarketingList(channelType, endId,startId,page, pageSize,marketing)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is advanced before the request, so the observer sees a page other than 1 and
        // appends the result.
        if (hasMore) {
            page += 1
            viewModel.getMarketingList(channelType, endId,startId,page, pageSize,marketing)
        } else {
            // Shows the no-more-data footer without a request; a later page-1 result clears it
            // again.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * 选择菜单
     */
    private fun selectMenu(
        context: Context,
        v: View,
        onOne: () -> Unit,
    ) {
        // A new layout is inflated on every call, but only the first one is set as the popup
        // content.
        val view = LayoutInflater.from(context).inflate(R.layout.select_promotion_menu, null)
        view.findViewById<RecyclerView>(R.id.custom_grid_rv).run {
            mSelectThreeListAdapter.setList(mSelectThreeList)
            // The popup is built and the click listener attached only on the first call; later
            // calls reuse both.
            if (mSelectThreeMenuPopup == null) {
                mSelectThreeMenuPopup = MyXUIPopup(context)
                this.adapter = mSelectThreeListAdapter
                mSelectThreeMenuPopup?.setContentView(view)
                // Picking a channel updates the shown label and channelType, then clears both
                // locations, because ids from one channel's picker do not carry over to another.
                mSelectThreeListAdapter.setOnItemClickListener { adapter, view, position ->
                    tv_search_channel.text = mSelectThreeList[position].title
                    channelType = mSelectThreeList[position].index.toString()
                    mSelectThreeListAdapter.setList(mSelectThreeList)
                    //修改的时候清空数值
                    tv_start_address.text=""
                    tv_end_address.text=""
                    startId=""
                    endId=""
                    mSelectThreeMenuPopup?.dismiss()

                    // Fetches the first page for the new channel right away with the locations now
                    // empty.
                    page=1
                    viewModel.getMarketingList(channelType, endId,startId,page, pageSize,marketing)
                }
            }
        }
        mSelectThreeMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)

        mSelectThreeMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        // Shows the popup only when it is not already on screen, so repeated taps do not show it
        // twice.
        if (!mSelectThreeMenuPopup!!.isShowing)
            mSelectThreeMenuPopup?.show(v)
    }


    override fun initViewModel() {
        // Scoped to this activity, so the observer and all fetches share one HomeViewModel
        // instance.
        viewModel=ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_promotion
    }
}
