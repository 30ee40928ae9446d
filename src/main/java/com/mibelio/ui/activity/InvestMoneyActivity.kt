/*
 * Lets the user top up a wallet by entering an amount and picking one of two payment channels,
 * then passes the server's payment response to PayManager. Tapping a channel row sets position and
 * swaps the select and unselect icons. Tapping the recharge button checks the amount text and
 * calls walletRecharge with a channel code chosen from position. The reply arrives through
 * walletRechargeData, and the observer reads position again to choose between the Ali flow with
 * it.from and the WeiXin flow with it.map. So position must not change between request and reply,
 * or the wrong flow runs.
 */
package com.mibelio.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.zensatra.base.ui.clearableEditText
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.PaySelectModel
import com.mibelio.utils.PayManager
import com.mibelio.viewModel.request.UserViewModel

class InvestMoneyActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    /**
     * Holds the selected channel: 0 after tapping the zfb row, 1 after tapping the wx row. Because
     * it starts at 1, the wx branch is used if the user never taps a row.
     */
    var position=1

    override fun getLayoutID() = R.layout.activity_invest_money

    override fun initView() {
        setTopTitle("充值")
    }

    override fun initData() {
    }

    override fun initListener() {
        // Loading shows the dialog, and Success and Error both dismiss it. Any other state falls
        // into the empty else and leaves the dialog as it is.
        viewModel.walletRechargeData.observe(this, Observer<VmState<PaySelectModel>> { resultState ->
            when (resultState) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    // When data is null, no payment starts, but the dialog is still dismissed
                    // below.
                    resultState.data?.let {
                        // An exception thrown while starting either payment is only printed, so
                        // the user sees no message and the screen stays open.
                        try {
                            when(position){
                                0->{
                                    PayManager.getInstance().PayAli(
                                        this@InvestMoneyActivity,
                                        it.from,
                                        object : PayManager.AliPayListener {
                                            // On true the success toast shows and the activity
                                            // finishes. On false the screen stays open, so the
                                            // user can try again.
                                            override fun onPay(aBoolean: Boolean) {
                                                if (aBoolean) {
                                                    showToast("支付成功")
                                                    finish()
                                                } else {
                                                    showToast("支付失败")
                                                }
                                            }
                                        })
                                }
                                1->{

                                    // The appid from this response is stored on App before
                                    // PayWeiXin is called, so anything that reads App.wxAppId
                                    // during that flow sees this order's value.
                                    App.wxAppId=it.map.appid



                                    PayManager.getInstance().PayWeiXin(
                                        this@InvestMoneyActivity,
                                        it.map,
                                        object : PayManager.WeiXinPayListener {
                                            override fun onPay(aBoolean: Boolean) {
                                                if (aBoolean) {
                                                    showToast("支付成功")
                                                    finish()
                                                } else {
                                                    showToast("支付失败")
                                                }
                                            }
                                        })
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                    }
                    // Runs as soon as PayAli or PayWeiXin returns, whatever onPay later reports.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
                else -> {}
            }
        })


        findViewById<RelativeLayout>(R.id.rr_wx).click {
            position=1
            findViewById<ImageView>(R.id.img_wx_select).setImageResource(R.mipmap.u_login_select)
            findViewById<ImageView>(R.id.img_zfb_select).setImageResource(R.mipmap.u_login_unselect)
        }


        findViewById<RelativeLayout>(R.id.rr_zfb).click {
            position=0
            findViewById<ImageView>(R.id.img_wx_select).setImageResource(R.mipmap.u_login_unselect)
            findViewById<ImageView>(R.id.img_zfb_select).setImageResource(R.mipmap.u_login_select)
        }

        findViewById<TextView>(R.id.tv_invest_money).click {


            try {
                // Empty text stops here with the enter-amount toast.
                if(findViewById<clearableEditText>(R.id.et_money).text.toString().equals("")){
                    showToast("请输入充值金额")
                    return@click
                }

                // toFloat throws on non-numeric text such as "abc", which the catch below turns
                // into a toast. "0.5" parses but is below 1, so it is rejected, while "1" passes.
                if(findViewById<clearableEditText>(R.id.et_money).text.toString().toFloat()<1){
                    showToast("充值金额最低1元")
                    return@click
                }
            } catch (e: Exception) {
                showToast("请输入正确充值金额")
                return@click

            }


            // The raw text is sent, not the parsed float, so "1.50" goes exactly as typed.
            // Position 0 sends "2" and position 1 sends "3"; any other value sends no request.
            when(position){
                0->{
                    viewModel.walletRecharge(findViewById<clearableEditText>(R.id.et_money).text.toString(),"2")
                }
                1->{
                    viewModel.walletRecharge(findViewById<clearableEditText>(R.id.et_money).text.toString(),"3")
                }
            }



        }
    }

    override fun initViewModel() {
        // viewModel is lateinit, so this must run before initListener reaches walletRechargeData,
        // or an UninitializedPropertyAccessException is thrown.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getBundleExtras(bundle: Bundle?) {

    }
}
