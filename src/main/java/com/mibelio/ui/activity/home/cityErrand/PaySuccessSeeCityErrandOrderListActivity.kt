/*
 * Shows the city errand order list after an order is placed, with CityErrandOrderFragment as its
 * only content. initView hides the header and binds FragmentChangeManager to frame_layout. It then
 * gives the fragment its index and back-handling flags as arguments and selects it.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.fragment.CityErrandOrderFragment
import com.mibelio.utils.FragmentChangeManager
import com.mibelio.viewModel.UserViewModel

/**
 * 描述：下单成功后查看订单列表
 */
class PaySuccessSeeCityErrandOrderListActivity: MyBaseActivity() {
    var index = 0
    private lateinit var viewModel: UserViewModel
    private var fragmentChangeManager = FragmentChangeManager()
    private val myOrderFragment: CityErrandOrderFragment by lazy { CityErrandOrderFragment() }

    override fun getBundleExtras(extras: Bundle?) {
        // getInt yields 0 when the key is absent, so a launch without extras opens index 0.
        index = extras?.getInt("index")?:0
    }


    override fun getLayoutID() = R.layout.activity_my_order

    override fun initView() {
        setHeadTopVisibility(View.GONE)
        fragmentChangeManager.setFragmentManager(supportFragmentManager, findViewById(R.id.frame_layout))
        // 界面
        val bundle = Bundle()
        bundle.putInt("index", index)
        bundle.putBoolean("showBack", true)
        bundle.putBoolean("isBackFinish", true)
        // The arguments are set before selectFragment receives the fragment, so the fragment can
        // read them when it is shown.
        myOrderFragment.arguments = bundle
        fragmentChangeManager.selectFragment(myOrderFragment)
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }


}
