/*
 * Shows a pull-to-refresh list of gift-bag transfer rows plus three drop-down filter menus, all
 * anchored under the same top bar. initView attaches the refresh and load-more callbacks and the
 * list adapter, then initData fills the shared mList and pushes it to that adapter. Each menu
 * method refills its own backing list on every open, builds its popup only on the first open, and
 * then shows the cached popup. Load-more always ends at once with a no-more-data state.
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
import com.mibelio.ui.adapter.GiftBagGiveAdapter
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_gift_bag_give.*

/**
 * @Description: 礼包转赠
 */

class GiftBagGiveActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private lateinit var viewModel: UserViewModel
    // The adapter is built lazily, so mList is already initialised when initView first reads it,
    // even though mList is declared below. The adapter wraps the same list instance that initData
    // later fills.
    private val listAdapter: GiftBagGiveAdapter by lazy { GiftBagGiveAdapter(mList) }
    private var mList: MutableList<String> = mutableListOf()
    // This list backs the first menu. It is cleared and refilled on every open, so its entries
    // never pile up across opens.
    private var mSelectTwoList: MutableList<String> = mutableListOf()
    private val mSelectTwoListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectTwoList) }
    // Stays null until the first open of the first menu. After that the same popup is reused on
    // every later open.
    private var mSelectTwoMenuPopup: MyXUIPopup? = null
    private var mSelectThreeList: MutableList<String> = mutableListOf()
    private val mSelectThreeListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectThreeList) }
    private var mSelectThreeMenuPopup: MyXUIPopup? = null
    private var mSelectFourList: MutableList<String> = mutableListOf()
    private val mSelectFourListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectFourList) }

    private var mSelectFourMenuPopup: MyXUIPopup? = null

    override fun initView() {
        setTopTitle("礼包转赠")
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        rv_list.adapter = listAdapter
    }

    override fun initData() {
        mList.add("11")
        mList.add("11")
        mList.add("11")
        mList.add("11")
        // The list passed here is the same instance the adapter was built with.
        listAdapter.setList(mList)
    }

    // Every call refills the list and inflates a fresh menu view. Only the first call, while the
    // popup is null, creates the popup and binds the adapter and click listener to that view.
    // Later calls show the popup that already holds the first view.
    private fun selectTwoMenu(context: Context, v: View, onOne: () -> Unit) {
        //创建菜单
        val menuView = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rlList = menuView.findViewById<RecyclerView>(R.id.custom_grid_rv)

        //创建数据
        mSelectTwoList.clear()
        // Clearing first keeps the count at four on every open. For example, a third open still
        // shows four entries, not twelve.
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoListAdapter.setList(mSelectTwoList)
        // This guard stops a second popup and a second click listener from being created on later
        // opens.
        if (mSelectTwoMenuPopup == null) {
            mSelectTwoMenuPopup = MyXUIPopup(context)
            rlList.adapter = mSelectTwoListAdapter

            mSelectTwoMenuPopup?.setContentView(menuView)
            //set the listener for item clicks
            mSelectTwoListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectTwoListAdapter.setSelectIndex(position)
                // Setting the list again after marking the position makes the adapter redraw with
                // the new selection.
                mSelectTwoListAdapter.setList(mSelectTwoList)
            }
        }

        // The animation, direction and show calls run on every open, not only at creation.
        mSelectTwoMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectTwoMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectTwoMenuPopup?.show(v)
    }

    // Follows the same build-once, refill-always pattern as the first menu, with two validity
    // options in the same select_two_menu layout.
    private fun selectThreeMenu(context: Context, v: View, onOne: () -> Unit) {
        //创建菜单
        val menuView = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rlList = menuView.findViewById<RecyclerView>(R.id.custom_grid_rv)

        //创建数据
        mSelectThreeList.clear()
        mSelectThreeList.add("有效")
        mSelectThreeList.add("失效")
        mSelectThreeListAdapter.setList(mSelectThreeList)
        if (mSelectThreeMenuPopup == null) {
            mSelectThreeMenuPopup = MyXUIPopup(context)
            rlList.adapter = mSelectThreeListAdapter

            mSelectThreeMenuPopup?.setContentView(menuView)
            //set the listener for item clicks
            mSelectThreeListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectThreeListAdapter.setSelectIndex(position)
                mSelectThreeListAdapter.setList(mSelectThreeList)
            }
        }

        mSelectThreeMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectThreeMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectThreeMenuPopup?.show(v)
    }

    // Follows the same pattern again, with two source options in the same layout.
    private fun selectFourMenu(context: Context, v: View, onOne: () -> Unit) {
        //创建菜单
        val menuView = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rlList = menuView.findViewById<RecyclerView>(R.id.custom_grid_rv)

        //创建数据
        mSelectFourList.clear()
        mSelectFourList.add("新人注册")
        mSelectFourList.add("好友转增")
        mSelectFourListAdapter.setList(mSelectFourList)
        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(context)
            rlList.adapter = mSelectFourListAdapter

            mSelectFourMenuPopup?.setContentView(menuView)
            //set the listener for item clicks
            mSelectFourListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectFourListAdapter.setSelectIndex(position)
                mSelectFourListAdapter.setList(mSelectFourList)
            }
        }

        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectFourMenuPopup?.show(v)
    }

    // All three menus drop from rr_top, so they open in the same spot under the top bar. Each
    // passes an empty callback.
    override fun initListener() {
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

    // ViewModelProvider keyed to this activity returns the same UserViewModel across configuration
    // changes.
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {}

    override fun getLayoutID(): Int {
        return R.layout.activity_gift_bag_give
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Every load-more ends at once in the no-more-data state, so the list never grows past
        // what initData added.
        refreshLayout.finishLoadMoreWithNoMoreData()
    }
}
