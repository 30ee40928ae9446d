/*
 * Shows a sea-freight express rate quote list with two drop-down filter menus above it and paging
 * by pull-to-refresh and load-more. The base activity's hooks set it up in turn: initView binds
 * the list adapter and the refresh callbacks, initData loads the list into the adapter, and
 * initListener wires the filter taps and row taps. Each filter menu refills its own entries every
 * time it opens, but builds its popup only on the first tap and reuses it after that. Paging
 * depends on the page counter and the hasMore flag.
 */
package com.mibelio.ui.activity.home.shipping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.ExtraChargeShippingPXDialog
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.ui.activity.home.internalExpress.OrderCommitActivity
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.ui.adapter.home.RateQueryShippingPxAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.UserViewModel

class RateQueryShippingPxActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewModel: UserViewModel
    private var rateQueryList = mutableListOf<String>()
    /**
     * Built lazily from rateQueryList the first time initView reads it.
     */
    private val listAdapter: RateQueryShippingPxAdapter by lazy {
        RateQueryShippingPxAdapter(rateQueryList)
    }
    private var model: InternalExpressRequestModel = InternalExpressRequestModel()

    /**
     * Stays null until the first tap on tv_select1, then keeps the same popup for the rest of the
     * activity.
     */
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    private var mSelectOneList = mutableListOf<String>()
    private val mSelectOneListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectOneList)
    }
    private var mSelectTwoMenuPopup: MyXUIPopup? = null
    private var mSelectTwoList = mutableListOf<String>()
    private val mSelectTwoListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectTwoList)
    }


    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_shipping_px_rate_query
    }

    override fun initView() {
        setTopTitle("海运快递报价")

        findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter

        // The activity handles both gestures itself, so pulls arrive in onRefresh and onLoadMore
        // below.
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener(this)
    }

    override fun initData() {
        listAdapter.setList(rateQueryList)
    }

    private fun selectOneMenu(context: Context, v: View, onOne:() -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_one_menu, null)
        val rvList = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        // Clearing before adding keeps the menu at exactly four entries however many times it
        // opens, rather than 4, 8, 12.
        mSelectOneList.clear()
        mSelectOneList.add("111")
        mSelectOneList.add("111")
        mSelectOneList.add("111")
        mSelectOneList.add("111")
        mSelectOneListAdapter.setList(mSelectOneList)
        // The adapter, content view and click listener are attached only when the popup is
        // created, so they are bound once and not stacked on later opens.
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectOneListAdapter
            mSelectOneMenuPopup!!.setContentView(view)
            mSelectOneListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectOneListAdapter.selectIndex = position
                mSelectOneListAdapter.setList(mSelectOneList)
            }
        }
        mSelectOneMenuPopup!!.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup!!.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        // Opens below or beside the anchor v, which initListener passes as ll_top.
        mSelectOneMenuPopup!!.show(v)
    }

    /**
     * Works the same way as selectOneMenu for the second filter, with its own list, adapter and
     * popup, so each menu keeps its own selection.
     */
    private fun selectTwoMenu(context: Context, v: View, onOne:() -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rvList = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectTwoList.clear()
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoListAdapter.setList(mSelectTwoList)
        if (mSelectTwoMenuPopup == null) {
            mSelectTwoMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectTwoListAdapter
            mSelectTwoMenuPopup!!.setContentView(view)
            mSelectTwoListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectTwoListAdapter.selectIndex = position
                mSelectTwoListAdapter.setList(mSelectTwoList)
            }
        }
        mSelectTwoMenuPopup!!.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectTwoMenuPopup!!.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectTwoMenuPopup!!.show(v)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_select1).click {
            // Both menus anchor to ll_top, not to the text view that was tapped.
            selectOneMenu(this, findViewById<LinearLayout>(R.id.ll_top)) {

            }
        }

        findViewById<TextView>(R.id.tv_select2).click {
            selectTwoMenu(this, findViewById<LinearLayout>(R.id.ll_top)) {

            }
        }

        listAdapter.run {
            // A tap anywhere on a row opens OrderCommitActivity, and the row's position is not
            // passed along.
            setOnItemClickListener { adapter, view, _ ->
                startActivity(Intent(this@RateQueryShippingPxActivity, OrderCommitActivity::class.java).putExtras())
            }
            // Child views must be registered here before setOnItemChildClickListener reports taps
            // on them. Only ll_extra_charge has a branch in the when below.
            addChildClickViewIds(R.id.ll_extra_charge, R.id.ll_phone, R.id.ll_chat)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.ll_extra_charge -> ExtraChargeShippingPXDialog(mContext).show()
                }
            }
        }
    }

    /**
     * Read by onLoadMore to decide whether to advance the page or end load-more.
     */
    private var hasMore = true

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh starts paging again from the first page.
        page = 1
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // While hasMore is true, each load-more advances page, for example from 1 to 2. Otherwise
        // the footer switches to its no-more-data state.
        if (hasMore) {
            page++
        } else{
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun initViewModel() {
        // Scoped to this activity through ViewModelProvider(this), so it lasts through
        // configuration changes on this screen.
        viewModel = ViewModelProvider(this)[UserViewModel::class.java]
    }

}
