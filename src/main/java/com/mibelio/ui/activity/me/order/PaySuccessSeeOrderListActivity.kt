/*
 * Shows the order list after payment by hosting one MyOrderFragment full screen with the top bar
 * hidden. getBundleExtras copies index and orderType from the launch extras, and initView forwards
 * both with back-button flags as fragment arguments before handing the fragment to
 * FragmentChangeManager. The extras must therefore be read before initView.
 */
package com.mibelio.ui.activity.me.order

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.fragment.MyOrderFragment
import com.mibelio.utils.FragmentChangeManager
import com.mibelio.viewModel.UserViewModel

/**
 * 支付完成回显到订单界面
 * */
class PaySuccessSeeOrderListActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel
    private var fragmentChangeManager = FragmentChangeManager()
    private val myOrderFragment by lazy { MyOrderFragment() }
    var index = 0
    private var orderType = ""

    override fun getLayoutID() = R.layout.activity_my_order

    override fun initView() {
        //隐藏topBar
        setHeadTopVisibility(View.GONE)

        fragmentChangeManager!!.setFragmentManager(
            supportFragmentManager,
            findViewById<FrameLayout>(R.id.frame_layout)
        )

        val mBundle = Bundle()
        mBundle.putInt("index",index)
        mBundle.putString("orderType",orderType)
        mBundle.putBoolean("showBack",true)
        mBundle.putBoolean("isBackFinish",true)
        myOrderFragment.arguments = mBundle
        fragmentChangeManager.selectFragment(myOrderFragment)
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {
        index = extras?.getInt("index") ?: 0
        // orderType falls back to an empty string when the extras or the key are missing, so the
        // fragment always receives a non-null value.
        orderType = extras?.getString("orderType") ?: ""
    }

    override fun initListener() {
    }

    override fun initData() {
    }

}
