/*
 * Shows the order list by placing one OrderSwitchFragment into frame_layout through
 * FragmentChangeManager, with the page header hidden. The starting index comes from the extras and
 * is passed on with showBack set to true. The back key is routed through the fragment.
 */
package com.mibelio.ui.activity.me.order

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.fragment.OrderSwitchFragment
import com.mibelio.utils.FragmentChangeManager
import com.mibelio.viewModel.UserViewModel

class MyOrderActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel
    private var fragmentChangeManager = FragmentChangeManager()
    private val myOrderFragment by lazy {
        OrderSwitchFragment()
    }
    var index = 0
    override fun getBundleExtras(extras: Bundle?) {
        index = extras?.getInt("index") ?: 0
    }

    override fun initView() {
        setHeadTopVisibility(View.GONE)
        fragmentChangeManager.setFragmentManager(supportFragmentManager, findViewById<FrameLayout>(R.id.frame_layout))
        val bundle = Bundle()
        bundle.putInt("index", index)
        bundle.putBoolean("showBack", true)
        // Arguments are set before selectFragment so the fragment has them when it is attached.
        // The lazy delegate keeps the fragment a single instance.
        myOrderFragment.arguments = bundle
        fragmentChangeManager.selectFragment(myOrderFragment)
    }

    override fun initData() {

    }

    override fun getLayoutID(): Int {
        return R.layout.activity_my_order
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initListener() {

    }

    override fun onBackPressed() {
        // Back leaves the activity only from the order type page. Anywhere else it returns the
        // fragment to that page.
        if (myOrderFragment?.isOrderTypeFragmentPage!!){
            super.onBackPressed()
        }else{
            myOrderFragment?.selectOrderTypeFragment()
        }
    }

}
