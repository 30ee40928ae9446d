/*
 * Shows a refreshable list of gift-bag entries and three drop-down filter menus anchored under the
 * top bar. The activity registers itself as the refresh and load-more listener, fills a local list
 * and hands it to GiftBagAdapter. Each menu follows the same pattern: it refills its own list,
 * creates and caches a MyXUIPopup on the first call, then shows it. The base class's hooks call
 * initView, initData, initListener and initViewModel.
 */
package com.mibelio.ui.activity.me.giftBag

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.adapter.GiftBagAdapter
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_gift_bag_list.*

class GiftBagListActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    // Assigned only in initViewModel; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var viewModel: UserViewModel

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getLayoutID(): Int {
        return R.layout.activity_gift_bag_list
    }

    override fun initView() {
        setTopTitle("运费礼包")
        // The activity serves as both refresh and load-more listener, so onRefresh and onLoadMore
        // below receive the layout's callbacks.
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        // Reading listAdapter here is the first access, which runs its lazy block and binds it to
        // mList.
        rv_list.adapter = listAdapter
    }

    // The lazy block runs on first read, after the constructor has initialised mList, so it never
    // sees an uninitialised list even though mList is declared below.
    private val listAdapter: GiftBagAdapter by lazy { GiftBagAdapter(mList) }

    private var mList: MutableList<String> = mutableListOf()

    override fun initData() {
        mList.add("11");
        mList.add("11");
        mList.add("11");
        mList.add("11");
        // initData never clears mList, so every call appends four more entries before
        // resubmitting.
        listAdapter.setList(mList)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Ends each load-more at once and tells the layout there is no further data.
        refreshLayout.finishLoadMoreWithNoMoreData()
    }

    // Null until the first selectTwoMenu call, after which the same popup is reused.
    private var mSelectTwoMenuPopup: MyXUIPopup? = null
    private var mSelectTwoList: MutableList<String> = mutableListOf()
    private val mSelectTwoListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectTwoList) }
    // Each call inflates a new layout. Only the layout from the first call becomes the popup
    // content and gets the adapter. Later calls change the menu only by refilling mSelectTwoList
    // and resubmitting it through the cached adapter.
    private fun selectTwoMenu(context: Context, v: View, onOne: () -> Unit) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val gridView = contentView.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectTwoList.clear()
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoListAdapter.setList(mSelectTwoList)
        // The adapter and click listener are attached only on this branch, so they are registered
        // once.
        if (mSelectTwoMenuPopup == null) {
            mSelectTwoMenuPopup = MyXUIPopup(context)
            gridView.adapter = mSelectTwoListAdapter
            mSelectTwoMenuPopup?.setContentView(contentView)
            // 监听
            mSelectTwoListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectTwoListAdapter.selectIndex = position
                // Resubmitting the unchanged list makes the adapter rebind its rows, so the row
                // matching the new selectIndex can be redrawn.
                mSelectTwoListAdapter.setList(mSelectTwoList)
            }
        }
        // 显示
        mSelectTwoMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectTwoMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        // The popup is anchored to v, which is rr_top for every caller.
        mSelectTwoMenuPopup?.show(v)
    }

    private var mSelectThreeMenuPopup: MyXUIPopup? = null
    private var mSelectThreeList: MutableList<String> = mutableListOf()
    private val mSelectThreeListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectThreeList) }
    // Works like selectTwoMenu with its own popup, list and adapter. The list always has two
    // options, rebuilt on every call, and it uses the same select_two_menu layout.
    private fun selectThreeMenu(context: Context, v: View, onOne: () -> Unit) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val gridView = contentView.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectThreeList.clear()
        mSelectThreeList.add("有效")
        mSelectThreeList.add("失效")
        mSelectThreeListAdapter.setList(mSelectThreeList)
        if (mSelectThreeMenuPopup == null) {
            mSelectThreeMenuPopup = MyXUIPopup(context)
            gridView.adapter = mSelectThreeListAdapter
            mSelectThreeMenuPopup?.setContentView(contentView)
            // 监听
            mSelectThreeListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectThreeListAdapter.selectIndex = position
                mSelectThreeListAdapter.setList(mSelectThreeList)
            }
        }
        // 显示
        mSelectThreeMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectThreeMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectThreeMenuPopup?.show(v)
    }

    private var mSelectFourMenuPopup: MyXUIPopup? = null
    private var mSelectFourList: MutableList<String> = mutableListOf()
    private val mSelectFourListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectFourList) }
    // Works like selectThreeMenu with its own two options and cached popup. Selection state stays
    // in mSelectFourListAdapter.selectIndex between openings.
    private fun selectFourMenu(context: Context, v: View, onOne: () -> Unit) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val gridView = contentView.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectFourList.clear()
        mSelectFourList.add("新人注册")
        mSelectFourList.add("好友转增")
        mSelectFourListAdapter.setList(mSelectFourList)
        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(context)
            gridView.adapter = mSelectFourListAdapter
            mSelectFourMenuPopup?.setContentView(contentView)
            // 监听
            mSelectFourListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectFourListAdapter.selectIndex = position
                mSelectFourListAdapter.setList(mSelectFourList)
            }
        }
        // 显示
        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectFourMenuPopup?.show(v)
    }


    override fun initListener() {
        // Each trigger opens its own menu. All of them anchor at rr_top, so the menus appear in
        // the same place.
        tv_select1.click {
            selectTwoMenu(this, rr_top) {


            }
        }
        tv_select3.click {
            selectThreeMenu(this, rr_top) {


            }
        }
        tv_select4.click {
            selectFourMenu(this, rr_top) {


            }
        }
    }

    override fun initViewModel() {

        // Scoping the provider to this activity returns the same UserViewModel instance after
        // configuration changes.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)

    }

}
