/*
 * Shows a carrier's profile screen. It reads facilitatorId from the launching bundle and binds the
 * RecyclerView to an adapter over mList. It then requests the introduction from HomeViewModel and
 * hands its states to CarrierIntroduceDataObserver, which fills the views.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.adapter.home.CarrierChannelListAdapter
import com.mibelio.viewModel.request.HomeViewModel

class CarrierIntroduceActivity : MyBaseActivity()
{
    private lateinit var viewModel : HomeViewModel
    private var channelType: String = ""
    private var facilitatorId: String = ""
    internal var mList: MutableList<String> = mutableListOf()
    /**
     * Lazy, so the adapter is built on first use and wraps the same mList that the observer clears
     * and refills.
     */
    internal val listAdapter: CarrierChannelListAdapter by lazy{CarrierChannelListAdapter(mList)}

    override fun getBundleExtras(bundle: Bundle?)
    {
        // Missing extras become empty strings, so facilitatorId is never null when it is sent to
        // the view model.
        channelType = bundle?.getString("channelType")?:""
        facilitatorId = bundle?.getString("facilitatorId")?:""
    }

    override fun initView() {
        setTopTitle("服务商简介")
        val rv = findViewById<RecyclerView>(R.id.rv_list)
        rv.adapter = listAdapter
    }

    override fun initListener() {

    }

    override fun initData()
    {
        // viewModel is lateinit, so initViewModel must have run before this call or the access
        // throws.
        viewModel.getCarrierIntroduceNew(facilitatorId)
        viewModel.getCarrierIntroduceNewData.observe(this, CarrierIntroduceDataObserver(this, this))
    }

    override fun initViewModel()
    {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }


    override fun getLayoutID(): Int {
        return R.layout.activity_carrier_introduce
    }
}
