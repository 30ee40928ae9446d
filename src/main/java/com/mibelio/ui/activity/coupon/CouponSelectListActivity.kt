/*
 * Shows the coupons that apply to one order, split into a usable list and an unusable list, and
 * returns the user's choice to the screen that opened it. Extras supply the order's search model
 * and any coupon already chosen. initData asks HomeViewModel for the coupons, and initMonitor's
 * observer fills both adapters. The usable adapter's selectCouponId holds the single selection;
 * the item click handler and the commit button both read and change it. initViewModel must run
 * before initData or onRefresh, because viewModel is lateinit.
 */
package com.mibelio.ui.activity.coupon

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.newPersonCoupon.ExchangeCouponDialog
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.model.home.response.GetOrderCouponListModel
import com.mibelio.ui.adapter.coupon.CouponNotSelectListItemAdapter
import com.mibelio.ui.adapter.coupon.CouponSelectListItemAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_coupon_select_list.*

class CouponSelectListActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewModel: HomeViewModel
    // Built on first access, so it wraps mList as it is then; later loads refill that same list in
    // place.
    val listAdapter by lazy { CouponSelectListItemAdapter(mList) }
    var mList = mutableListOf<GetOrderCouponListModel.CouponOrderItem>()
    val listNotUseAdapter by lazy { CouponNotSelectListItemAdapter(mNotUseList) }
    var mNotUseList = mutableListOf<GetOrderCouponListModel.CouponOrderItem>()

    private var mOrderPrice = 0.0

    // 订单搜索入参
    private var mSearchModel = SearchPriceRequestModel()

    // 是否还有更多
    private var hasMore = true

    //    当前选中的优惠券
    private var selectCouponId = ""
    // Amount text passed in with a preselected coupon, shown in tv_price only when selectCouponId
    // is not empty.
    private var concessionAbleAmount = ""

    override fun getLayoutID() = R.layout.activity_coupon_select_list

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras fall back to an empty model and empty strings; an empty id means no
        // coupon is selected.
        mSearchModel = extras?.getParcelable("model") ?: SearchPriceRequestModel()
        selectCouponId = extras?.getString("selectCouponId", "") ?: ""
        concessionAbleAmount = extras?.getString("concessionAbleAmount", "") ?: ""
    }

    override fun initView() {
        setTopTitle("选择优惠券")
        // Pull-to-refresh and automatic load-more are off, so the list is loaded only through
        // initData.
        srl_content.setEnableRefresh(false)
        srl_content.setEnableAutoLoadMore(false)
        // The footer with the count and amount appears only when a coupon was already chosen.
        if (selectCouponId != "") {
            tv_select_num.text = "已选 1 张"

            visible(ll_use_coupon)
            tv_price.text = concessionAbleAmount
        }

        rv_list.adapter = listAdapter
        // Seeds the adapter's selection, which is the value the click handler and commit compare
        // against.
        listAdapter.selectCouponId = selectCouponId

        rv_list_not.adapter = listNotUseAdapter
    }

    override fun rightClick() {
        super.rightClick()
        // 兑换优惠券
        ExchangeCouponDialog(mContext, {

        }).show()
    }

    override fun initData() {
        mSearchModel.let {
            viewModel.getCouponListByOrder(it)
        }
        initMonitor()
    }

    private fun initMonitor() {
        // Each emission drives the loading dialog. A Success with null data only dismisses the
        // dialog and leaves both lists unchanged.
        viewModel.getCouponListByOrderData.observe(this) {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }

                is VmState.Success -> {
                    it.data?.let { data ->
                        mList.clear()
                        // clear then addAll replaces the contents, so a second load does not
                        // duplicate items.
                        mList.addAll(data.availableList)
                        listAdapter.setList(mList)

                        mNotUseList.clear()
                        // For example, 3 unusable coupons show the row with a count of 3; 0 hides
                        // it.
                        if (data.unAvailableList.size > 0) {
                            mNotUseList.addAll(data.unAvailableList)
                            visible(rr_select_unable_coupon_all)
                            tv_can_use_num.text = "${data.unAvailableList.size}张不可用优惠券"
                        } else {
                            gone(rr_select_unable_coupon_all)
                        }
                        listNotUseAdapter.setList(mNotUseList)
                    }
                    dismissLoadingDialog()
                }

                is VmState.Error -> { // 出现异常的时候弹 toast 提示
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }
    }

    override fun initListener() {
        // 不可用 优惠券点击
        rr_select_unable_coupon_all.click {
            // Tapping the collapsed row reveals the unusable list and hides the row; nothing here
            // collapses it again.
            gone(rr_select_unable_coupon_all)
            visible(rv_list_not)
        }


        listAdapter.setOnItemClickListener { adapter, _, position ->
            val mInfo: GetOrderCouponListModel.CouponOrderItem = mList[position]
            // Toggles a single selection. With A selected, tapping A clears it and shows 0;
            // tapping B replaces A, shows 1 and B's amount.
            if (listAdapter.selectCouponId == mInfo.couponId) {
                tv_select_num.text = "已选 0 张"
                listAdapter.selectCouponId = ""
                gone(ll_use_coupon)
                // setList is called again on the same list so the adapter redraws the selection
                // highlight.
                listAdapter.setList(mList)
            } else {
                listAdapter.selectCouponId = mInfo.couponId ?: ""
                tv_select_num.text = "已选 1 张"
                visible(ll_use_coupon)
                tv_price.text = mInfo.concessionAbleAmount
                listAdapter.setList(mList)
            }
        }

        //  提交
        tv_commit.click {
            // 如果选择了 优惠券
            if (listAdapter.selectCouponId != "") {
                finish(
                    "selectCouponId" to listAdapter.selectCouponId,
                    "concessionAbleAmount" to listAdapter.concessionAbleAmount,
                )
            } else {
                // Sends an empty id when nothing is selected, the same empty-means-none rule used
                // elsewhere.
                finish("selectCouponId" to "")
            }
        }
    }


    // Resets to page 1 and reloads with the same model; the observer then replaces both lists.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        setPage(1)
        viewModel.getCouponListByOrder(mSearchModel)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more ends at once with no more data, so the list is never paged.
        refreshLayout.finishLoadMoreWithNoMoreData()
    }


    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

}
