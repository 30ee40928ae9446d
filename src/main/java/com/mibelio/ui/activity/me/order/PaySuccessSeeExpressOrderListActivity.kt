/*
 * Shows the express order list after payment by hosting one ExpressOrderFragment full screen with
 * the top bar hidden. getBundleExtras stores the incoming index, and initView then packs it with
 * the back-button flags into the fragment's arguments and hands the fragment to
 * FragmentChangeManager, so the extras have to be read before initView runs.
 */
package com.mibelio.ui.activity.me.order

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.fragment.ExpressOrderFragment
import com.mibelio.utils.FragmentChangeManager
import com.mibelio.viewModel.UserViewModel

/**
 * 寄件订单支付完成回显到订单界面
 * */
class PaySuccessSeeExpressOrderListActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel
    private var fragmentChangeManager = FragmentChangeManager()
    private val myOrderFragment by lazy { ExpressOrderFragment() }
    var index = 0

    override fun getLayoutID() = R.layout.activity_my_order

    override fun initView() {
        //隐藏topBar
        setHeadTopVisibility(View.GONE)

        fragmentChangeManager!!.setFragmentManager(
            supportFragmentManager,
            findViewById<FrameLayout>(R.id.frame_layout)
        )

        val mBundle = Bundle()
        // The arguments are filled in before the fragment is passed to selectFragment, and index
        // is still 0 if no extras were read.
        mBundle.putInt("index",index)
        mBundle.putBoolean("showBack",true)
        mBundle.putBoolean("isBackFinish",true)
        myOrderFragment.arguments = mBundle
        fragmentChangeManager.selectFragment(myOrderFragment)
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {
        // A missing key and null extras both give 0: getInt returns 0 for an absent key, and the
        // elvis covers a null bundle.
        index = extras?.getInt("index") ?: 0
    }

    override fun initListener() {
    }

    override fun initData() {
    }

}
