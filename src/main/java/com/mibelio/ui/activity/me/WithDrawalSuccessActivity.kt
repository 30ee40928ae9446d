/*
 * Shows a fixed withdrawal-success screen titled 提现 from the activity_with_drawals_success layout;
 * it loads no data and sets no listeners.
 */
package com.mibelio.ui.activity.me

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.viewModel.UserViewModel

/**
 * 提现成功
 */
class WithDrawalSuccessActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    override fun getLayoutID(): Int = R.layout.activity_with_drawals_success

    override fun initView() {
        setTopTitle("提现")

    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * Incoming extras are not read, so callers need not pass any.
     */
    override fun getBundleExtras(extras: Bundle?) {


    }


}
