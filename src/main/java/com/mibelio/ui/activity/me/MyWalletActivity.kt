/*
 * Shows the user's wallet balances and prompts for a payment password when the server reports that
 * none exists. The activity asks UserViewModel for the password status in initData and for the
 * wallet figures on every resume. It then reacts only through LiveData observers that switch on
 * the VmState values Loading, Success and Error. When the password check returns false, a dialog
 * collects a new password and hands it to addPayPwd, and a third observer reports the result.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.SetPayPwdDialog
import com.mibelio.ui.activity.FreezeDetailListActivity
import com.mibelio.ui.activity.InvestMoneyActivity
import com.mibelio.ui.activity.SeeDetailActivity
import com.mibelio.viewModel.request.UserViewModel

/**
 * Description: 我的钱包
 */
class MyWalletActivity : MyBaseActivity() {

    private var mMoney = ""

    /**
     * Assigned in initViewModel. Every observer and request below uses it, so it must be set
     * before initData or onResume run, or the lateinit access throws.
     */
    private lateinit var viewModel: UserViewModel

    override fun initView() {
        setTopTitle("我的钱包")
        setHeadVisibility(View.GONE)
    }

    override fun initData() {
        // The request fires before the observer is attached, but LiveData still delivers its
        // latest value once observed, so the result is not lost.
        viewModel.isHavePayPwd()
        viewModel.isHavePayPwdData.observe(this, Observer {
            if (it is VmState.Loading) {
            } else if (it is VmState.Success) {
                val data = it.data
                //true 为存在密码
                if (data != null && data is Boolean) {
                    // Only a Boolean payload is acted on. A null value or any other type leaves
                    // the screen unchanged.
                    if (data) {
                        Log.e("syy","syy====true")
                    } else {
                        //设置支付密码
                        SetPayPwdDialog(this@MyWalletActivity) {
                            // Here it is the value the dialog hands back, not the outer VmState.
                            // The outcome of this request arrives through addPayPwdData.
                            viewModel.addPayPwd(it)
                        }.show()
                        Log.e("syy","syy====false")
                    }
                }

            } else if (it is VmState.Error) {
                showToast(it.error.errorMsg)
            }
        })
        viewModel.addPayPwdData.observe(this, Observer {
            if (it is VmState.Loading) {
                // Only this request shows a blocking loading dialog, and both Success and Error
                // dismiss it.
                showLoadingDialog()
            } else if (it is VmState.Success) {
                val data = it.data
                showToast("设置支付密码成功")
                dismissLoadingDialog()
            } else if (it is VmState.Error) {
                showToast(it.error.errorMsg)
                dismissLoadingDialog()
            }
        })
        viewModel.walletInfoData.observe(this, Observer {
            if (it is VmState.Loading) {
            } else if (it is VmState.Success) {
                val data = it.data
                // Each missing amount falls back to "0.00", so a partial response still fills
                // every field.
                if (data != null) {

                    //可用余额
                    mMoney = data.userAvailable ?: "0.00"
                    findViewById<TextView>(R.id.tv_money_available).text = mMoney
                    //资产总额
                    findViewById<TextView>(R.id.tv_total_money).text = data.userBalance ?: "0.00"
                    //冻结总额
                    findViewById<TextView>(R.id.tv_dj_money).text = data.freezeMoney ?: "0.00"
                    //赠送金额
                    findViewById<TextView>(R.id.tv_zs_money).text = data.giftAmount ?: "0.00"
                    //奖励金额
                    findViewById<TextView>(R.id.tv_jl_money).text = data.rewardAmount ?: "0.00"

                }
            } else if (it is VmState.Error) {
                showToast(it.error.errorMsg)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balances reload after the user returns from the recharge or
        // withdrawal screens.
        viewModel.walletInfo()
    }


    override fun initListener() {
        //头部返回
        findViewById<ImageView>(R.id.img_back).click {
            finish()
        }
        //充值
        findViewById<RelativeLayout>(R.id.rr_recharge).click {
            startActivity(Intent(this, InvestMoneyActivity::class.java).putExtras())
        }
        //提现
        findViewById<RelativeLayout>(R.id.rr_withdrawal).click {
            startActivity(Intent(this, WithDrawalActivity::class.java).putExtras("money" to mMoney))
        }
        //查看详情
        findViewById<TextView>(R.id.tv_see_detail).click {
            startActivity(Intent(this, SeeDetailActivity::class.java).putExtras())
        }
        //查看冻结详情
        findViewById<RelativeLayout>(R.id.rr_freeze_detail).click {
            startActivity(Intent(this, FreezeDetailListActivity::class.java).putExtras())
        }
    }

    override fun initViewModel() {

        viewModel = this.run {
            // ViewModelProvider(this) scopes the instance to this activity, so it survives
            // configuration changes and all the observers here share it.
            ViewModelProvider(this)[UserViewModel::class.java]
        }
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_my_wallets
    }
}
