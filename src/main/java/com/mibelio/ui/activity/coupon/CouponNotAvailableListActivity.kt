/*
 * Shows a paged list of coupons that can no longer be used, switching between two tabs that send
 * disabledType "0" or "1" to UserViewModel. Every load goes through
 * viewModel.getDisabledCouponList with the current page and pageSize, and the result comes back
 * through the getDisabledCouponListData observer. That observer either replaces or extends mList,
 * which the adapter shares. Cancelling a gift confirms through a dialog, calls cancelGiftCoupon,
 * and on success broadcasts an update and reloads page 1.
 */
package com.mibelio.ui.activity.coupon

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.color
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.newPersonCoupon.CouponGiveCancerDialog
import com.mibelio.model.user.response.MyCouponListResponseModel
import com.mibelio.ui.adapter.coupon.CouponNotAvailableListAdapter
import com.mibelio.viewModel.request.UserViewModel
import cody.bus.ElegantBus
import kotlinx.android.synthetic.main.activity_coupon_not_available_list.*

/**
 * description ：不可用优惠券列表
 */
class CouponNotAvailableListActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    // Assigned in initViewModel and used by initData, the tab clicks, the refresh callbacks and
    // the cancel action, so all of those depend on it being set first.
    private lateinit var viewModel: UserViewModel

    // lazy matters here because mList is declared below; a plain initializer would run before
    // mList is assigned and get null.
    private val listAdapter by lazy { CouponNotAvailableListAdapter(mList) }

    // The one list shared by the adapter and the item-click handler, so positions in clicks index
    // straight into it.
    private var mList = mutableListOf<MyCouponListResponseModel.CouponMainBean.Coupon>()

    // Set from the size of each successful response and read by onLoadMore to decide whether to
    // request the next page.
    private var hasMore = true

    // "0" goes with the ll_used tab and "1" with the ll_expire tab; the value is sent both to the
    // request and to the adapter.
    private var disabledType = "0"

    override fun getLayoutID(): Int {
        return R.layout.activity_coupon_not_available_list
    }

    override fun initView() {
        setTopTitle("不可用优惠券")
        //下拉刷新监听
        srl_content.setOnRefreshListener(this)
        //上拉加载监听
        srl_content.setOnLoadMoreListener(this)

        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        //绑定适配器
        rvList.adapter = listAdapter
    }

    override fun initData() {
        //请求优惠券列表
        viewModel.getDisabledCouponList(disabledType,page,pageSize)
        initMonitor()
    }

    private fun initMonitor() {
        //优惠券列表数据监听
        viewModel.getDisabledCouponListData.observe(this) {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data?.let {
                                //加载更多
                                if (page != 1) {
                                    mList.addAll(it.list)
                                    listAdapter.setList(mList)
                                    //下拉刷新
                                } else {
                                    mList.clear()
                                    mList.addAll(it.list)
                                    listAdapter.setList(mList)
                                    // Clears the no-more-data state that onLoadMore may have set
                                    // earlier, so paging works again after a refresh or a tab
                                    // switch.
                                    srl_content.setNoMoreData(false)
                                }
                                //是否有更多数据
                                hasMore = if (it.list.size < pageSize) {
                                    false
                                } else true
                    } ?: kotlin.run {
                        hasMore = false
                    }
                    stopLoad(mList, listAdapter, stateLayout, srl_content)
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    if (page > 1) page--
                    srl_content.finishRefresh()
                    srl_content.finishLoadMore(0)
                    dismissLoadingDialog()
                }
            }
        }
        //撤销赠送的优惠券
        viewModel.cancelGiftCouponData.observe(this){
            when(it){
                is VmState.Loading -> {  showLoadingDialog() }
                is VmState.Success -> {
                    it.data?.let{

                    }
                    showToast("撤销成功")
                    // Other subscribers to the "updateCouponList" key are notified so they can
                    // reload their own coupon lists.
                    ElegantBus.getDefault("updateCouponList").post("更新优惠券列表")
                    // Resets to the first page so the reload replaces the list instead of
                    // appending to it.
                    page =1
                    viewModel.getDisabledCouponList(disabledType,page,pageSize)
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }
    }

    override fun initListener() {
        ll_used.click {
            tv_used.setTextColor(color(R.color.c_FF4734))
            tv_expire.setTextColor(color(R.color.c_777777))
            view_used.visible()
            view_expire.gone()
            disabledType = "0"
            // The adapter gets the new type before the reload, so rows rendered from the new data
            // use the selected tab.
            listAdapter.disabledType = disabledType
            page = 1
            viewModel.getDisabledCouponList(disabledType,page,pageSize)
        }

        ll_expire.click {
            tv_used.setTextColor(color(R.color.c_777777))
            tv_expire.setTextColor(color(R.color.c_FF4734))
            view_used.gone()
            view_expire.visible()
            disabledType = "1"
            listAdapter.disabledType = disabledType
            page = 1
            viewModel.getDisabledCouponList(disabledType,page,pageSize)
        }

        //适配器子控件点击
        listAdapter.apply {
            addChildClickViewIds(R.id.tv_cancel_give)
            setOnItemChildClickListener { _, view, position ->

                val item = mList[position]
                when(view.id){
                    R.id.tv_cancel_give ->{
                        //撤销赠送
                        CouponGiveCancerDialog(mContext){
                            // The cancel request is sent only from the dialog's confirm callback,
                            // using the couponId of the row tapped.
                            viewModel.cancelGiftCoupon(item.couponId)
                        }.show()
                    }
                }
            }
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel.getDisabledCouponList(disabledType,page,pageSize)
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            // The page number goes up before the request, so the response is treated as an append.
            page++
            viewModel.getDisabledCouponList(disabledType,page,pageSize)
        } else {
            // Tells the refresh layout to stop offering load-more until setNoMoreData(false) is
            // called on a page-1 response.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {
    }
}
