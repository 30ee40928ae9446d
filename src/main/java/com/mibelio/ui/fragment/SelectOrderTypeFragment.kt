/*
 * Shows eight fixed order categories, each with a count badge, and keeps the counts up to date.
 * initViewModel creates the HomeViewModel. initView binds the adapter. initData subscribes to
 * count results and to the logout bus, then asks for the first load. Counts are requested again on
 * every onResume and whenever the fragment becomes visible again. Tapping a category posts its
 * index on the "switchOrderFragment" bus if the user is logged in; otherwise it opens the login
 * screen.
 */
package com.mibelio.ui.fragment

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.model.ItemModel
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.home.SelectOrderTypeAdapter
import com.mibelio.viewModel.request.HomeViewModel

class SelectOrderTypeFragment : MyBaseTitleFragment() {

    /**
     * Because this is lateinit, initViewModel must run before initData, onResume or
     * onHiddenChanged reads it, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HomeViewModel

    override fun getLayoutID(): Int = R.layout.fragment_select_order_type

    /**
     * The adapter is built from the same lazy list instance, so changing an item's num and calling
     * setList shows the new counts.
     */
    private val listTypeAdapter by lazy {
        SelectOrderTypeAdapter(
            orderTypeList
        )
    }

    /**
     * The observers below write counts by hardcoded position 0–7, so entries must keep this order.
     * Each index here equals its position.
     */
    private val orderTypeList by lazy {
        mutableListOf<ItemModel>(
            ItemModel(
                "国际快运",
                R.mipmap.home_fun_hjkd,
                index = 0,
            ),
            ItemModel(
                "空海订舱",
                R.mipmap.home_air_ship,
                index = 1,
            ),
            ItemModel(
                "外贸进仓",
                R.mipmap.home_fun_wmjc,
                index = 2,
            ),
            ItemModel(
                "物流专线",
                R.mipmap.home_fun_wlzx,
                index = 3,
            ),
            ItemModel(
                "找车发货",
                R.mipmap.home_fun_zcpc,
                index = 4,
            ),
            ItemModel(
                "跨境物流",
                R.mipmap.home_kjwl,
                index = 5,
            ),
            ItemModel(
                "快递聚合",
                R.mipmap.home_kdjh,
                index = 6,
            ),
            ItemModel(
                "同城跑腿",
                R.mipmap.home_city_errand,
                index = 7,
            ),
        )
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.rv_list).run {
            adapter = listTypeAdapter
        }
    }

    override fun initData() {
        // The default is true, so the back button is hidden only when the argument is explicitly
        // false. With no arguments the check gives null, not false, and the button stays visible.
        if (arguments?.getBoolean("showBack", true) == false) {
            view!!.findViewById<ImageView>(R.id.img_finish).gone()
        }

        // A logout event sets every count to 0 and pushes the list again, so no badges from the
        // previous account remain.
        ElegantBus.getDefault("loginOut").observe(this, object : ObserverWrapper<Any>() {
            override fun onChanged(data: Any?) {
                orderTypeList[0].num = 0
                orderTypeList[1].num = 0
                orderTypeList[2].num = 0
                orderTypeList[3].num = 0
                orderTypeList[4].num = 0
                orderTypeList[5].num = 0
                orderTypeList[6].num = 0
                orderTypeList[7].num = 0
                listTypeAdapter.setList(orderTypeList)
            }
        })
        // The result is delivered through getAllOrderNumberData, whose observer is registered just
        // below.
        viewModel.getAllOrderNumber()

        // Loading states are ignored, and a Success with null data leaves the counts unchanged.
        // Each null field becomes 0: for example, if carNum is null and interNum is 3, position 4
        // shows 0 and position 0 shows 3.
        viewModel.getAllOrderNumberData.observe(this, Observer { state ->
            if (state !is VmState.Loading) {
                if (state is VmState.Success) {
                    val data = state.data
                    if (data != null) {
                        try {
                            orderTypeList[0].num = data.interNum ?: 0
                            orderTypeList[1].num = data.airShipNum ?: 0
                            orderTypeList[2].num = data.tradeNum ?: 0
                            orderTypeList[3].num = data.logisticsNum ?: 0
                            orderTypeList[4].num = data.carNum ?: 0
                            orderTypeList[5].num = data.crossNum ?: 0
                            orderTypeList[6].num = data.aggregateNum ?: 0
                            orderTypeList[7].num = data.localCityNum ?: 0
                            listTypeAdapter.setList(orderTypeList)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (state is VmState.Error) {
                    showToast(state.error.errorMsg)
                }
            }
        })
    }

    /**
     * Showing or hiding the fragment inside a transaction does not call onResume, so the counts
     * are refreshed here when it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.getAllOrderNumber()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getAllOrderNumber()
    }

    override fun initListener() {
        view!!.findViewById<ImageView>(R.id.img_finish).click {
            activity?.finish()
        }

        // The value posted is the item's index field, not the adapter position; with this list the
        // two are the same.
        listTypeAdapter.setOnItemClickListener { adapter, _, position ->
            if (App.isLogin()) {
                ElegantBus.getDefault("switchOrderFragment")
                    .post(orderTypeList[position].index)
            } else {
                // Not logged in: open the login screen instead
                activity?.let {
                    it.startActivity(Intent(it, UserLoginActivity::class.java).putExtras())
                }
            }
        }
    }

    override fun initImmersionBar() {
        setTopView(view!!.findViewById<RelativeLayout>(R.id.rr_home), false)
    }

    /**
     * The ViewModel is scoped to this fragment, not to its activity.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
