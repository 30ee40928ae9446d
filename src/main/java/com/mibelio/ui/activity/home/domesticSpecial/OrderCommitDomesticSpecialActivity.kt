/*
 * Screen for filling in a domestic special-line order. Setup sets the title and shows the phone
 * and message header actions, and it obtains a UserViewModel owned by this activity. It can also
 * show a drop-down amount menu as a popup anchored to a given view, building the popup once and
 * reusing it afterwards.
 */
package com.mibelio.ui.activity.home.domesticSpecial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.UserViewModel

/**
 * @function: 国内专线下单逻辑
 */
class OrderCommitDomesticSpecialActivity : MyBaseActivity() {
    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same instance
     * survives configuration changes while the activity lives.
     */
    private lateinit var viewModel: UserViewModel

    override fun initView() {
        setTopTitle("订单填写")
        rightPhoneMessageVisible()
    }

    override fun initData() {

    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun rightPhoneClick() {

    }

    override fun rightMessageClick() {

    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_now_pay).click {
        }
    }

    override fun getLayoutID(): Int = R.layout.activity_order_commit_domestic_special

    /**
     * 下拉金额列表
     */
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    /**
     * The popup is created on the first call and cached in mSelectOneMenuPopup, so the content
     * view set then stays in place for every later call.
     */
    private fun selectMoneyMenu(context: Context, v: View) {
        val selectMoneyContentView = LayoutInflater.from(context).inflate(R.layout.select_money_menu, null)

        if (this.mSelectOneMenuPopup == null) {
            this.mSelectOneMenuPopup = MyXUIPopup(context)
            this.mSelectOneMenuPopup?.setContentView(selectMoneyContentView)
        }
        // Animation style and direction are reapplied on each call, so they hold whether the popup
        // was just built or reused, before it is shown against the anchor v.
        this.mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        this.mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_TOP)
        this.mSelectOneMenuPopup?.show(v)
    }

    override fun getBundleExtras(extras: Bundle?) {

    }
}
