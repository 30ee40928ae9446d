/*
 * Shows a pull-to-refresh list of rate quote items under four dropdown filter menus that all open
 * beneath the top bar. initView binds the quote adapter and registers this activity as both the
 * refresh and the load-more listener. initListener wires the four filter labels, row taps and
 * child-view clicks. Each menu method refills its own string list, builds its popup once on first
 * use and reuses it after that. Refresh and load-more only change the inherited page counter, and
 * load-more also reads the hasMore flag; tapping a row opens OrderCommitActivity.
 */
package com.mibelio.ui.activity.home.domesticSpecial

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
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.ui.activity.home.internalExpress.OrderCommitActivity
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.ui.adapter.home.RateQueryDomesticSpecialAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.UserViewModel

/**
 * The activity implements both SmartRefreshLayout listener interfaces itself, so initView can pass
 * this to both setters.
 */
class RateQueryDomesticSpecialActivity : MyBaseActivity(), OnRefreshListener,
    OnLoadMoreListener {
    /**
     * Null until initViewModel assigns it, so any use before then needs a safe call.
     */
    private var viewModel: UserViewModel? = null

    /**
     * The adapter below is built around this exact list instance, so assigning a new list to this
     * var would leave the adapter holding the old one.
     */
    private var rateQueryList = mutableListOf<InternalExpressResponseModel.itemExpress>()
    private val listAdapter: RateQueryDomesticSpecialAdapter by lazy {
        RateQueryDomesticSpecialAdapter(rateQueryList)
    }
    /**
     * Created with defaults when the activity is constructed and not rebuilt on refresh or
     * load-more.
     */
    private var model: InternalExpressRequestModel = InternalExpressRequestModel()

    /**
     * Each of the four menus has a cached popup, a backing string list and a lazily built adapter
     * over that list; the popup stays null until its menu is first opened.
     */
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    private var mSelectOneList: MutableList<String> = mutableListOf<String>()
    private val mSelectOneListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectOneList)
    }

    private var mSelectTwoMenuPopup: MyXUIPopup? = null
    private var mSelectTwoList: MutableList<String> = mutableListOf<String>()
    private val mSelectTwoListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectTwoList)
    }

    private var mSelectThreeMenuPopup: MyXUIPopup? = null
    private var mSelectThreeList: MutableList<String> = mutableListOf<String>()
    private val mSelectThreeListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectThreeList)
    }

    private var mSelectFourMenuPopup: MyXUIPopup? = null
    private var mSelectFourList: MutableList<String> = mutableListOf<String>()
    private val mSelectFourListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectFourList)
    }
    /**
     * Read by onLoadMore; it starts true, so the first load-more advances the page.
     */
    private var hasMore: Boolean = true


    override fun getLayoutID(): Int {
        return R.layout.activity_rate_query_domestic_special
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun initView() {
        //设置标题
        setTopTitle("物流专线报价")
        val recyclerView = findViewById<RecyclerView>(R.id.rv_list)
        recyclerView.adapter = listAdapter
        //设置智能刷新控件
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        // Both listeners go to the same SmartRefreshLayout; looking it up twice returns the same
        // view.
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener(this)
    }

    override fun initData() {
        // Passes the list the adapter was built with, so at startup the adapter shows whatever
        // rateQueryList holds, which is empty at first.
        listAdapter.setList(rateQueryList)
    }

    /**
     * 更多弹窗点击事件
     */
    private fun selectOneMenu(
        anchor: Context,
        targetAnchor: View,
        onOne: () -> Unit
    ) {
        //构建弹窗
        val popupView = LayoutInflater.from(anchor).inflate(R.layout.select_one_menu, null)
        val rv = popupView.findViewById<RecyclerView>(R.id.rv_address)
        // Clearing before adding keeps the menu at exactly four entries however often it is
        // opened; without it each tap would append four more.
        mSelectOneList.clear()
        mSelectOneList.add("111")
        mSelectOneList.add("111")
        mSelectOneList.add("111")
        mSelectOneList.add("111")
        // Runs on every call, even before the popup exists, so the lazy adapter is first created
        // here.
        mSelectOneListAdapter.setList(mSelectOneList)

        // The popup and its content view are built only on the first call; later calls still
        // inflate a popupView and find rv, but that view is never attached, and the cached popup
        // keeps the first view, which is bound to the same adapter and so shows the refilled list.
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(anchor)

            rv.adapter = mSelectOneListAdapter
            // selectIndex is never reset in this class, so the last chosen position stays
            // highlighted when the menu is reopened.
            mSelectOneMenuPopup?.setContentView(popupView)

            //设置列表点击事件监听
            mSelectOneListAdapter.setOnItemClickListener { _, view, position -> // 设置选中的文本的索引
                mSelectOneListAdapter.selectIndex = position
                // 刷新适配器，确保样式更改生效
                mSelectOneListAdapter.setList(mSelectOneList)

            }

        }
        //设置弹窗动画
        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        //设置弹窗方向
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        //显示popup
        mSelectOneMenuPopup?.show(targetAnchor)
    }


    /**
     * 更多弹窗点击事件
     */
    private fun selectTwoMenu(
        anchor: Context,
        targetAnchor: View,
        onOne: () -> Unit
    ) {
        //构建弹窗
        val popupView = LayoutInflater.from(anchor).inflate(R.layout.select_two_menu, null)
        val rv = popupView.findViewById<RecyclerView>(R.id.rv_address)
        mSelectTwoList.clear()
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoListAdapter.setList(mSelectTwoList)

        // Same build-once pattern as the first menu, with its own popup, list and adapter fields.
        if (mSelectTwoMenuPopup == null) {
            mSelectTwoMenuPopup = MyXUIPopup(anchor)
            rv.adapter = mSelectTwoListAdapter
            mSelectTwoMenuPopup?.setContentView(popupView)

            //设置列表点击事件监听
            mSelectTwoListAdapter.setOnItemClickListener { _, view, position -> // 设置选中的文本的索引
                mSelectTwoListAdapter.selectIndex = position
                // 刷新适配器，确保样式更改生效
                mSelectTwoListAdapter.setList(mSelectTwoList)
            }
        }
        //设置弹窗动画
        mSelectTwoMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        //设置弹窗方向
        mSelectTwoMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        //显示popup
        mSelectTwoMenuPopup?.show(targetAnchor)
    }


    /**
     * 更多弹窗点击事件
     */
    private fun selectThreeMenu(
        anchor: Context,
        targetAnchor: View,
        onOne: () -> Unit
    ) {
        //构建弹窗
        val popupView = LayoutInflater.from(anchor).inflate(R.layout.select_two_menu, null)
        // Inflates the same layout as selectTwoMenu; only the list, adapter and popup fields
        // differ.
        val rv = popupView.findViewById<RecyclerView>(R.id.rv_address)
        mSelectThreeList.clear()
        mSelectThreeList.add("33")
        mSelectThreeList.add("333")
        mSelectThreeList.add("3")
        mSelectThreeList.add("333")
        mSelectThreeListAdapter.setList(mSelectThreeList)

        if (mSelectThreeMenuPopup == null) {
            // Built only on the first call, as in the other menus; later calls reuse this popup
            // and its first content view.
            mSelectThreeMenuPopup = MyXUIPopup(anchor)
            rv.adapter = mSelectThreeListAdapter
            mSelectThreeMenuPopup?.setContentView(popupView)

            //设置列表点击事件监听
            mSelectThreeListAdapter.setOnItemClickListener { _, view, position -> // 设置选中的文本的索引
                mSelectThreeListAdapter.selectIndex = position
                // 刷新适配器，确保样式更改生效
                mSelectThreeListAdapter.setList(mSelectThreeList)
            }
        }
        //设置弹窗动画
        mSelectThreeMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        //设置弹窗方向
        mSelectThreeMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        //显示popup
        mSelectThreeMenuPopup?.show(targetAnchor)
    }


    /**
     * 更多弹窗点击事件
     */
    private fun selectFourMenu(
        anchor: Context,
        targetAnchor: View,
        onOne: () -> Unit
    ) {
        //构建弹窗
        val popupView = LayoutInflater.from(anchor).inflate(R.layout.select_two_menu, null)
        // Also reuses the select_two_menu layout; the fourth list, adapter and popup keep its
        // state apart from the other menus.
        val rv = popupView.findViewById<RecyclerView>(R.id.rv_address)
        mSelectFourList.clear()
        mSelectFourList.add("44")
        mSelectFourList.add("44")
        mSelectFourList.add("444")
        mSelectFourList.add("444")
        mSelectFourListAdapter.setList(mSelectFourList)

        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(anchor)
            rv.adapter = mSelectFourListAdapter
            mSelectFourMenuPopup?.setContentView(popupView)

            //设置列表点击事件监听
            mSelectFourListAdapter.setOnItemClickListener { _, view, position -> // 设置选中的文本的索引
                mSelectFourListAdapter.selectIndex = position
                // 刷新适配器，确保样式更改生效
                mSelectFourListAdapter.setList(mSelectFourList)
            }
        }
        //设置弹窗动画
        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        //设置弹窗方向
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        //显示popup
        mSelectFourMenuPopup?.show(targetAnchor)
    }


    /**
     * Every filter label anchors its popup to ll_top rather than to the tapped label, so all four
     * menus open from the same place; the empty lambda fills the onOne parameter.
     */
    override fun initListener() {
        findViewById<TextView>(R.id.tv_select1).click {
            this.selectOneMenu(
                this,
                this.findViewById<LinearLayout>(R.id.ll_top),
                {},
            )
        }
        findViewById<TextView>(R.id.tv_select2).click {
            this.selectTwoMenu(
                this,
                this.findViewById<LinearLayout>(R.id.ll_top),
                {},
            )
        }
        findViewById<TextView>(R.id.tv_select3).click {
            this.selectThreeMenu(
                this,
                this.findViewById<LinearLayout>(R.id.ll_top),
                {},
            )
        }
        findViewById<TextView>(R.id.tv_select4).click {
            this.selectFourMenu(
                this,
                this.findViewById<LinearLayout>(R.id.ll_top),
                {},
            )
        }
        // Every row opens OrderCommitActivity the same way; putExtras gets no arguments, so
        // nothing from the tapped position goes along.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            //跳转到订单提交页面
            startActivity(Intent(this, OrderCommitActivity::class.java).putExtras())

        }

        // Child clicks reach setOnItemChildClickListener only for view ids registered here, and
        // the listener below ignores all three.
        listAdapter.addChildClickViewIds(R.id.ll_introduce, R.id.ll_phone, R.id.ll_chat)
        listAdapter.setOnItemChildClickListener { _, _, _ -> }
    }


    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets the page counter inherited from MyBaseActivity to the first page; page is not
        // declared in this class.
        page = 1
    }

    /**
     * 上拉加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // While hasMore is true the page advances by one, for example from 1 to 2; otherwise
        // finishLoadMoreWithNoMoreData ends the load-more state and marks the list as having no
        // further pages.
        if (hasMore) {
            page++
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * A ViewModelProvider scoped to this activity returns the same UserViewModel instance across
     * configuration changes, as androidx lifecycle defines.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[UserViewModel::class.java]
    }

}
