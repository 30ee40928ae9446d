/*
 * Completion screen shown after an order is submitted, with its header hidden. The isCarOrder flag
 * read from the extras decides where the two order buttons lead. When the flag is true, they open
 * CarOrderActivity at index 0 before closing this screen. Otherwise they only close it, and the
 * home and finish buttons always just close it.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.me.carOrder.CarOrderActivity
import com.mibelio.viewModel.request.UserViewModel

class OrderCommitFinishActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel
    private var isCarOrder: Boolean = false

    override fun getLayoutID(): Int = R.layout.activity_order_commit_finish

    override fun initView() {
        setHeadVisibility(View.GONE)
    }
    override fun getBundleExtras(extras: Bundle?) {
        // Falls back to false when the extras are null or lack the key.
        isCarOrder = extras?.getBoolean("isCarOrder", false) ?: false
    }

    override fun initListener() {
        // tv_all_order and tv_see_order share identical behaviour.
        findViewById<TextView>(R.id.tv_all_order).click {
            if (isCarOrder) {
                startActivity(
                    Intent(this, CarOrderActivity::class.java).putExtras(
                        "index" to 0
                    )
                )
            }
            // Runs after startActivity, so pressing back from CarOrderActivity does not return to
            // this screen.
            finish()
        }
        findViewById<TextView>(R.id.tv_see_order).click {
            if (isCarOrder) {
                startActivity(
                    Intent(this, CarOrderActivity::class.java).putExtras(
                        "index" to 0
                    )
                )
            }
            finish()
        }
        findViewById<TextView>(R.id.tv_home).click {
            finish()
        }
        findViewById<TextView>(R.id.tv_finish).click {
            finish()
        }
    }

    override fun initViewModel() {
        // Scoped to this activity through ViewModelProvider(this), so the view model lives as long
        // as this screen.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initData() {
    }


}
