/*
 * Acts as a menu for detail records: one row opens BillDetailListActivity and the other opens
 * WalletDetailListActivity. Both are started with putExtras called with no arguments.
 */
package com.mibelio.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.viewModel.UserViewModel

class SeeDetailActivity : MyBaseActivity() {
    override fun initView() {
        setTopTitle("查看明细")
    }

    override fun initListener() {
        // Both rows are RelativeLayouts in activity_see_detail, and the click extension starts the
        // matching list screen when one is tapped.
        findViewById<RelativeLayout>(R.id.rr_zdjl).click {
            startActivity(Intent(this, BillDetailListActivity::class.java).putExtras())
        }
        findViewById<RelativeLayout>(R.id.rr_qbjl).click {
            startActivity(Intent(this, WalletDetailListActivity::class.java).putExtras())
        }
    }

    private lateinit var viewModel: UserViewModel

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * Nothing is read from the incoming bundle, because the screen takes no arguments.
     */
    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getLayoutID(): Int = R.layout.activity_see_detail

    override fun initData() {
    }
}
