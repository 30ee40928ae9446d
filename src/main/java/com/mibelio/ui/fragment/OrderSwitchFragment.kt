/*
 * Shows one child fragment at a time inside frame_layout: first a SelectOrderTypeFragment, then
 * whichever order list the event bus asks for. initView reads index and showBack from the
 * arguments and gives the child fragment manager and container to FragmentChangeManager before the
 * first selectFragment call. The channel "switchOrderFragment" swaps in an order fragment chosen
 * by an Int code, and "switchOrderTypeFragment" brings the selector back. isOrderTypeFragmentPage
 * records which of the two was shown last.
 */
package com.mibelio.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.mibelio.R
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.utils.FragmentChangeManager
import com.mibelio.viewModel.request.HomeViewModel

/**
 * 切换订单列表fragment
 */

class OrderSwitchFragment : MyBaseTitleFragment() {

    private lateinit var viewModel: HomeViewModel

    /**
     * Read from the arguments in initView and forwarded to each child that takes it. It is 0 when
     * the arguments or the key are missing.
     */
    var index = 0

    private var isShowBackBt =false

    private var fragmentChangeManager  = FragmentChangeManager()

    /**
     * Public flag that is true while the selector was the last child shown and false after any
     * order fragment. It starts true because initView opens with the selector.
     */
    var isOrderTypeFragmentPage = true


    override fun getLayoutID() = R.layout.fragment_order_switch

    override fun initView() {
        // Bundle.getInt returns 0 for a missing key, and the elvis operator covers null arguments,
        // so index is 0 in both cases.
        index = arguments?.getInt("index") ?: 0

        isShowBackBt = arguments?.getBoolean("showBack",false) ?: false

        // Children go through childFragmentManager into frame_layout, so they belong to this
        // fragment and not to the activity.
        fragmentChangeManager.setFragmentManager(childFragmentManager, requireView().findViewById(R.id.frame_layout))

        fragmentChangeManager.isReplace = true

        var selectOrderTypeFragment = SelectOrderTypeFragment()
        val bundleSelect = Bundle()
        bundleSelect.putInt("index", index)
        bundleSelect.putBoolean("showBack", isShowBackBt)
        selectOrderTypeFragment.arguments = bundleSelect
        fragmentChangeManager.selectFragment(selectOrderTypeFragment)

    }

    override fun initData() {
    }

    /**
     * Only forwards to the base class; hiding or showing this fragment leaves the current child as
     * it is.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun initListener() {

        // Observed with this fragment as lifecycle owner. Each event builds a new child fragment,
        // so nothing is reused between switches.
        ElegantBus.getDefault<Any>("switchOrderFragment").observe(
            this,
            object : ObserverWrapper<Any>() {
                override fun onChanged(value: Any?) {
                   // The value must be an Int; null or any other type makes the cast throw. Codes
                   // map to orderType strings out of order: 0 gives "3", 3 gives "2" and 5 gives
                   // "7". Codes 4, 6 and 7 open other fragment classes instead.
                   when(value as Int){
                       0->{
                           var orderTypeFragment = MyOrderFragment()
                           val bundle = Bundle()
                           bundle.putInt("index", index)
                           bundle.putBoolean("showBack",isShowBackBt)
                           bundle.putString("orderType","3")
                           orderTypeFragment.arguments = bundle
                           fragmentChangeManager.selectFragment(orderTypeFragment)
                       }
                       1->{
                           var orderTypeFragment = MyOrderFragment()
                           val bundle = Bundle()
                           bundle.putInt("index", index)
                           bundle.putBoolean("showBack",isShowBackBt)
                           bundle.putString("orderType","4")
                           orderTypeFragment.arguments = bundle
                           fragmentChangeManager.selectFragment(orderTypeFragment)
                       }
                       2->{
                           var orderTypeFragment = MyOrderFragment()
                           val bundle = Bundle()
                           bundle.putInt("index", index)
                           bundle.putBoolean("showBack",isShowBackBt)
                           bundle.putString("orderType","6")
                           orderTypeFragment.arguments = bundle
                           fragmentChangeManager.selectFragment(orderTypeFragment)
                       }
                       3->{
                           var orderTypeFragment = MyOrderFragment()
                           val bundle = Bundle()
                           bundle.putInt("index", index)
                           bundle.putBoolean("showBack",isShowBackBt)
                           bundle.putString("orderType","2")
                           orderTypeFragment.arguments = bundle
                           fragmentChangeManager.selectFragment(orderTypeFragment)
                       }
                       4->{
                           // This child gets no arguments, so neither index nor showBack reaches
                           // it.
                           var findCarOrderFragment = FindCarOrderFragment()
                           fragmentChangeManager.selectFragment(findCarOrderFragment)
                       }
                       5->{
                           var orderTypeFragment = MyOrderFragment()
                           val bundle = Bundle()
                           bundle.putInt("index", index)
                           bundle.putBoolean("showBack",isShowBackBt)
                           bundle.putString("orderType","7")
                           orderTypeFragment.arguments = bundle
                           fragmentChangeManager.selectFragment(orderTypeFragment)
                       }
                       6->{
                           // Only showBack is passed here; index and orderType are left out.
                           var expressOrderFragment = ExpressOrderFragment()
                           val bundle = Bundle()
                           bundle.putBoolean("showBack",isShowBackBt)
                           expressOrderFragment.arguments = bundle
                           fragmentChangeManager.selectFragment(expressOrderFragment)
                       }
                       7->{
                           var cityErrandOrderFragment = CityErrandOrderFragment()
                           val bundle = Bundle()
                           bundle.putBoolean("showBack",isShowBackBt)
                           cityErrandOrderFragment.arguments = bundle
                           fragmentChangeManager.selectFragment(cityErrandOrderFragment)
                       }
                       else->{
                           // Unknown types open the order list without a type filter
                           var orderTypeFragment = MyOrderFragment()
                           val bundle = Bundle()
                           bundle.putInt("index", index)
                           bundle.putBoolean("showBack",isShowBackBt)
                           bundle.putString("orderType","")
                           orderTypeFragment.arguments = bundle
                           fragmentChangeManager.selectFragment(orderTypeFragment)
                       }
                   }

                    // Set after every code, including unknown ones, because every branch hands
                    // selectFragment a fragment other than the selector.
                    isOrderTypeFragmentPage = false
                }
            }
        )

        ElegantBus.getDefault<Any>("switchOrderTypeFragment").observe(
            this,
            object : ObserverWrapper<Any>() {
                override fun onChanged(value: Any?) {
                    // The event's value is ignored, so any post returns to the selector.
                    selectOrderTypeFragment()
                }
            }
        )

    }

    /**
     * Public, and also called by the bus observer. It builds a new selector with the current index
     * and showBack and sets the flag back to true.
     */
    fun selectOrderTypeFragment(){
        var orderTypeFragment = SelectOrderTypeFragment()
        val bundle = Bundle()
        bundle.putInt("index", index)
        bundle.putBoolean("showBack",isShowBackBt)
        orderTypeFragment.arguments = bundle
        fragmentChangeManager.selectFragment(orderTypeFragment)
        isOrderTypeFragmentPage = true
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
    }


    override fun initImmersionBar() {
    }

}
