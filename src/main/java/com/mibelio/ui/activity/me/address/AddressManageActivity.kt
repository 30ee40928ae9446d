/*
 * Shows an address book with a receiver tab and a sender tab, and fetches that tab's list through
 * UserViewModel whenever the tab changes, a refresh is pulled or an "updateAddress" bus event
 * arrives. Results come back through the getAddressListData LiveData observer, which refills the
 * shared list and shows or hides the loading dialog. initData needs viewModel, so initViewModel
 * must run before it, and it reads the flags that getBundleExtras sets. The edit icon opens
 * EditAddressActivity for that address, and the submit button opens AddressAddActivity for the
 * current tab.
 */
package com.mibelio.ui.activity.me.address

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import cody.bus.ElegantBus
import cody.bus.ObserverWrapper

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.color
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.invisible
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.adapter.AddressManageAdapter
import com.mibelio.viewModel.request.UserViewModel

import kotlinx.android.synthetic.main.activity_address_manage.*

/**
 * 地址管理
 * Lists receiver or sender addresses; with a non-zero transportType a tapped item is returned to the caller.
 */
class AddressManageActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    // 0 means plain management mode; any other value is passed to the list request and to the add
    // screen, and makes row taps return a result.
    private var transportType = 0

    private lateinit var viewModel: UserViewModel

    var addressList: MutableList<AddressListResponseModel> = mutableListOf()
    // The adapter is built over this same list instance, which the success branch clears and
    // refills in place rather than replacing.
    val listAdapter by lazy { AddressManageAdapter(addressList) }

    private var hasMore: Boolean = true

    override fun getLayoutID(): Int = R.layout.activity_address_manage

    override fun initView() {
        setTopTitle("地址簿")
        srl_content.setOnRefreshListener(this)
        rv_list.adapter = listAdapter
    }

    override fun getBundleExtras(extras: Bundle?) {
        // A missing bundle gives true, but a bundle without the "isReceiver" key gives false from
        // getBoolean, so it opens the sender tab.
        isReceiver = extras?.getBoolean("isReceiver") ?: true
        // getInt also returns 0 for an absent key, which leaves the screen in management mode.
        transportType = extras?.getInt("transportType") ?: 0
    }

    // The initializer runs at construction, before getBundleExtras, so the value that
    // getBundleExtras writes is not overwritten.
    private var isReceiver = true

    override fun initData() {
        // The tab highlight is set before the request so the visible tab matches the list being
        // fetched.
        changeType(isReceiver)
        getAddressList()

        // The request is sent before this observer is registered, and LiveData still delivers its
        // latest value once the activity is active.
        viewModel.getAddressListData.observe(this) {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    // Null data keeps the previous list on screen, but the dialog is still
                    // dismissed.
                    it.data?.let { list ->
                        addressList.clear()
                        addressList.addAll(list)
                        listAdapter.setList(addressList)
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }
    }

    // Sends the type code "1" for the receiver tab and "2" for the sender tab, and passes
    // transportType through unchanged.
    private fun getAddressList() {
        when {
            isReceiver ->
                viewModel.getAddressList(
                    "1",
                    transportType,
                )
            else ->
                viewModel.getAddressList(
                    "2",
                    transportType,
                )
        }
    }

    // Both tabs are first reset to grey with hidden underlines, and then only the chosen one is
    // highlighted, so exactly one tab ever looks selected.
    private fun changeType(isSjr: Boolean) {
        isReceiver = isSjr
        tv_receiver.setTextColor(color(this@AddressManageActivity, R.color.c_777777))
        tv_sender.setTextColor(color(this@AddressManageActivity, R.color.c_777777))
        view_line1.invisible()
        view_line2.invisible()
        when (isSjr) {
            true -> {
                tv_receiver.setTextColor(color(this@AddressManageActivity, R.color.c_333333))
                view_line1.visible()
            }
            else -> {
                tv_sender.setTextColor(color(this@AddressManageActivity, R.color.c_333333))
                view_line2.visible()
            }
        }
    }

    override fun initListener() {
        ll_receiver.click {
            changeType(true)
            getAddressList()
        }

        ll_sender.click {
            changeType(false)
            getAddressList()
        }

        // Any event on this channel resets the page to 1 and reloads the current tab, and the
        // payload is ignored.
        ElegantBus.getDefault("updateAddress").observe(this@AddressManageActivity, object : ObserverWrapper<Any>() {
            override fun onChanged(value: Any) {
                setPage(1)
                getAddressList()
            }
        })

        listAdapter.apply {

            // In management mode a row tap does nothing; otherwise the row's model is returned
            // under "model" and the activity finishes.
            setOnItemClickListener { adapter, view, position ->
                if (transportType != 0) {
                    val model = adapter.getItem(position) as AddressListResponseModel
                    finish("model" to model)
                }
            }

            // Child clicks reach the listener below only for view ids registered here.
            addChildClickViewIds(R.id.img_edit)
            setOnItemChildClickListener { adapter, view, position ->
                val model = adapter.getItem(position) as AddressListResponseModel
                when (view.id) {
                    R.id.img_edit -> {
                        startActivity(
                            Intent(this@AddressManageActivity, EditAddressActivity::class.java)
                                .putExtras("addressId" to model.addressId)
                        )
                    }
                }
            }
        }

        // type is 1 on the receiver tab and 2 on the sender tab, and transportType is forced to 3
        // in management mode. For example, sender tab with transportType 2 sends type 2 and
        // transportType 2.
        tv_submit.click {
            if (transportType == 0) {
                if (isReceiver) {
                    startActivity(
                        Intent(this@AddressManageActivity, AddressAddActivity::class.java)
                            .putExtras("type" to 1, "transportType" to 3)
                    )
                } else {
                    startActivity(
                        Intent(this@AddressManageActivity, AddressAddActivity::class.java)
                            .putExtras("type" to 2, "transportType" to 3)
                    )
                }
            } else {
                if (isReceiver) {
                    startActivity(
                        Intent(this@AddressManageActivity, AddressAddActivity::class.java)
                            .putExtras("type" to 1, "transportType" to transportType)
                    )
                } else {
                    startActivity(
                        Intent(this@AddressManageActivity, AddressAddActivity::class.java)
                            .putExtras("type" to 2, "transportType" to transportType)
                    )
                }
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    // Reloads the current tab from page 1 and puts the layout in its no-more-data state.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        setPage(1)
        getAddressList()
        srl_content.finishRefresh()
        refreshLayout.finishLoadMoreWithNoMoreData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

}
