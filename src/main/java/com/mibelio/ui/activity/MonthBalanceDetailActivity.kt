/*
 * Shows one monthly bill passed in through the launch extras, then loads its line items and lets
 * the user pay it when it is still open. The header is filled straight from the extra, and the
 * item list comes from the view model's detail request, which pull-to-refresh repeats. The pay
 * button opens a dialog for choosing a channel and sends a pay-order request. When that succeeds,
 * the response is handed to PayManager's WeChat or Alipay flow, and the header is marked settled
 * if the payment works. The view model must be assigned in initViewModel before initData or
 * initListener use it, because it is lateinit.
 */
package com.mibelio.ui.activity

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.NowBalanceDialog
import com.mibelio.model.MonthAccountModel
import com.mibelio.model.MonthBalanceDetailModel
import com.mibelio.ui.adapter.MonthBalanceDetailAdapter
import com.mibelio.utils.PayManager
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_month_balance_detail.*

class MonthBalanceDetailActivity : MyBaseActivity(), OnRefreshListener {
    override fun initView() {
        setTopTitle("月结账单详情")
        rv_list.adapter = listAdapter
        srl_content.setOnRefreshListener(this)
        // Load-more is switched off at once because the detail request returns the whole list, so
        // only refresh is used.
        srl_content.finishLoadMoreWithNoMoreData()
    }

    // The adapter wraps the same list instance that the observer clears and refills, so both
    // always point to one backing list.
    private val listAdapter: MonthBalanceDetailAdapter by lazy {
        MonthBalanceDetailAdapter(monthBalanceDetailList)
    }
    private lateinit var viewModel: UserViewModel
    var monthBalanceDetailList: MutableList<MonthBalanceDetailModel> = mutableListOf()
    var monthAccountModel: MonthAccountModel? = null
    override fun getBundleExtras(extras: Bundle?) {
        // Stays null if the extra is missing, and the later `!!` on id would then throw.
        monthAccountModel = extras?.getParcelable<MonthAccountModel>("monthAccountModel")
    }

    override fun initData() {
        monthAccountModel?.run {
            // State 1 shows the pay button and state 2 hides it. Any other value leaves the status
            // texts as the layout set them.
            if (state == 1) {
                tv_balance_status.text = "待结算"
                tv_has_balance.text = "待结算"
                tv_money_balance_status.visible()

            } else if (state == 2) {
                tv_balance_status.text = "已结算"
                tv_has_balance.text = "已结算"
                tv_money_balance_status.gone()

            }
            tv_balance_desc.text = "结算日期:$billingCycle"
            tv_balance_sum.text = "$billingCycle 账单总计"
            tv_balance_sum_money.text = "${useMoney}元"
            tv_has_balance_money.text = "${useMoney}元"
            tv_balance_time.text = "账单明细（入账周期:${billingCycle}）"
        }
        // The request goes out before the observer is attached. LiveData still delivers the latest
        // value once observe registers, so the first result is not lost.
        viewModel.monthAccountDetail(monthAccountModel!!.id)
        viewModel.monthAccountDetailData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data?.run {
                        // Clearing before addAll makes a refresh replace the items instead of
                        // appending them. A null payload keeps the old items.
                        monthBalanceDetailList.clear()
                        monthBalanceDetailList.addAll(this)
                        listAdapter.setList(monthBalanceDetailList)
                    }
                    // Runs even when data is null, so the list, the state layout and the refresh
                    // header are updated on every success.
                    stopLoad(
                        monthBalanceDetailList,
                        listAdapter,
                        stateLayout,
                        srl_content
                    )
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    srl_content.finishRefresh()
                    dismissLoadingDialog()
                }
            }
        })
    }

    // Payment channel picked in the dialog: "1" WeChat, "2" Alipay
    private var type = "1"
    override fun initListener() {
        tv_money_balance_status.click {
            balanceDialog = NowBalanceDialog(this) {
                showLoadingDialog("加载中")
                // The chosen channel is kept in a field because the pay response arrives later in
                // a separate observer, which needs it to pick the SDK.
                type = it.toString()
                viewModel.monthOrderPay(monthAccountModel!!.id, it.toString())
                balanceDialog?.dismiss()
            }
            balanceDialog?.show()
        }

        // Registered once here, while a new dialog is built on every tap. Each request's result
        // therefore comes through this single observer.
        viewModel.monthOrderPayData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data?.run {
                        // The try block keeps a failure while starting either SDK flow from
                        // crashing the screen; it is only logged.
                        try {
                            dismissLoadingDialog()
                            when (type) {
                                "1" -> {
                                    // The WeChat app id comes from the pay response and is stored
                                    // before PayManager starts the WeChat payment with the same
                                    // map.
                                    App.setWxAppId(map.appid)
                                    PayManager.getInstance()
                                        .PayWeiXin(this@MonthBalanceDetailActivity, map, object : PayManager.WeiXinPayListener {
                                            override fun onPay(isSuccess: Boolean) {
                                                // A successful payment only changes the header texts
                                                // and hides the button. Neither the list nor
                                                // monthAccountModel.state is reloaded.
                                                if (isSuccess) {
                                                    showToast("支付成功")
                                                    tv_balance_status.text = "已结算"
                                                    tv_has_balance.text = "已结算"
                                                    tv_money_balance_status.gone()
                                                } else {
                                                    showToast("支付失败")
                                                }
                                            }

                                        })
                                }
                                "2" -> {
                                    PayManager.getInstance()
                                        .PayAli(this@MonthBalanceDetailActivity, from, object : PayManager.AliPayListener {
                                            override fun onPay(isSuccess: Boolean) {
                                                if (isSuccess) {
                                                    showToast("支付成功")
                                                    tv_balance_status.text = "已结算"
                                                    tv_has_balance.text = "已结算"
                                                    tv_money_balance_status.gone()
                                                } else {
                                                    showToast("支付失败")
                                                }
                                            }
                                        })
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace();
                        }
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Repeats the detail request. Its result reaches the observer set up in initData, which
        // replaces the list and ends the refresh.
        viewModel.monthAccountDetail(monthAccountModel!!.id)
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_month_balance_detail
    }

    // Kept as a field so the dialog's own callback can dismiss it once the channel is chosen.
    var balanceDialog: NowBalanceDialog? = null
}
