/*
 * Shows a paged, pull-to-refresh list of the user's addresses, where rows can be edited, deleted
 * or picked and new ones added. Requests go through UserViewModel with the type and transportType
 * from the launching intent, and results come back through two observed state streams set up in
 * initMonitor. The refresh and load-more callbacks and the list observer share the paging state
 * (page, pageSize and hasMore), and the observer uses page to choose between replacing and
 * appending. Deletions don't touch the list directly: they post on the "updateAddress" bus
 * channel, whose observer resets to page 1 and reloads.
 */
package com.mibelio.ui.activity.me.address

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.kongzue.dialogx.dialogs.MessageDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.adapter.MyAddressAdapter
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_my_address.*

class MyAddressActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private lateinit var viewModel: UserViewModel
    private var addressList: MutableList<AddressListResponseModel> = mutableListOf()
    // The adapter wraps addressList itself, so the observer changes that list in place and then
    // passes it back through setList.
    val listAdapter by lazy { MyAddressAdapter(addressList) }
    // Set after every successful load, and onLoadMore checks it before asking for another page.
    private var hasMore = true
    private var type = "0"
    private var selectPosition = 0
    private var transportType = 0
    override fun initView() {
        setTopTitle("我的地址")
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        rv_list.adapter = listAdapter
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras fall back to "0" and 0; with a transportType of 0, tapping a row does not
        // return it to the caller.
        type = extras?.getString("type") ?: "0"
        transportType = extras?.getInt("transportType") ?: 0
    }

    override fun initData() {
        getAddressList()
        initMonitor()
    }

    private fun initMonitor() {
        viewModel.getAllAddressData.observe(this) {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    val data = it.data
                    if (data != null) {
                        // Page 1 (the first load, a refresh or a bus update) replaces the list and
                        // turns load-more back on, while any later page is appended.
                        if (page != 1) {
                            addressList.addAll(data.list)
                            listAdapter.setList(addressList)
                        } else {
                            addressList.clear()
                            addressList.addAll(data.list)
                            listAdapter.setList(addressList)
                            srl_content.setNoMoreData(false)
                        }
                        // A short page means there is nothing left to load
                        hasMore = data.list.size >= pageSize
                    } else {
                        // A success with no data body ends paging.
                        hasMore = false
                    }
                    stopLoad(addressList, listAdapter, stateLayout, srl_content)
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    // A failed later page is asked for again on the next load-more.
                    if (page > 1) --page
                    srl_content.finishRefresh()
                    srl_content.finishLoadMore(0)
                    dismissLoadingDialog()
                }
            }
        }
        viewModel.deleteAddressNewData.observe(this) {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("删除成功")
                    // This post reaches the bus listener in initListener, which reloads from page
                    // 1 so the deleted row goes away.
                    ElegantBus.getDefault("updateAddress").post("更新地址簿")
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }
    }

    private fun getAddressList() {
        viewModel.getAllAddress(type, transportType, page, pageSize)
    }

    override fun initListener() {
        // Any post on this channel resets paging and fetches again, whether it comes from this
        // screen or another.
        ElegantBus.getDefault("updateAddress").observe(this, object : ObserverWrapper<Any>() {
            override fun onChanged(value: Any?) {
                page = 1
                getAddressList()
            }
        })
        listAdapter.setOnItemClickListener { _, _, _ ->
        }
        // Only these child views fire the child-click listener below, and position indexes the
        // adapter's current list.
        listAdapter.addChildClickViewIds(R.id.img_edit, R.id.right, R.id.rr_content)
        listAdapter.setOnItemChildClickListener { _, view, position ->
            selectPosition = position
            val model = listAdapter.getItem(position)
            when (view.id) {
                R.id.img_edit -> {
                    startActivity(
                        Intent(
                            this@MyAddressActivity, MyAddressAddEditActivity::class.java
                        ).putExtras("addressId" to model.addressId, "type" to "2")
                    )
                }
                R.id.right -> {
                    MessageDialog.build()
                        .setTitle("确定要删除吗")
                        .setOkButton("确认") { dialog, _ ->
                            dialog.dismiss()
                            // The delete is sent only after the user confirms, and the list then
                            // refreshes through the success branch of deleteAddressNewData.
                            viewModel.deleteAddressNew(model.addressId)
                            false
                        }
                        .setCancelButton("取消")
                        .show()
                }
                R.id.rr_content -> {
                    // With a nonzero transportType, tapping a row closes the screen and hands the
                    // whole model back under the "model" key.
                    if (transportType != 0) {
                        val model = listAdapter.getItem(position)
                        finish("model" to model)
                    }
                }
            }
        }
        // Unlike the edit button, which passes addressId and type "2", this opens the form with no
        // extras.
        tv_submit.click { startActivity(Intent(this, MyAddressAddEditActivity::class.java).putExtras()) }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getAddressList()
        srl_content.setNoMoreData(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            // page goes up before the request, so the observer sees a value other than 1 and
            // appends. For example, after a full first page, load-more asks for page 2.
            ++page
            getAddressList()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun initViewModel() {
        // viewModel is lateinit, so this must have run before initData sends the request and
        // attaches the observers.
        viewModel = ViewModelProvider(this)[UserViewModel::class.java]
    }

    override fun getLayoutID() = R.layout.activity_my_address
}
