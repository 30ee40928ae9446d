/*
 * Opens the map screen with no extras and waits for its result through a GhostFragment added to
 * the activity. Only an "address" string is read from the result and put into the sender address
 * field. The chosen coupon is then cleared and the price requested again.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.ui.activity.SelectMapActivity

/**
 *    desc   : 地址选择
 */
class SelectMapClickListener(private val activity: OrderCommitDomesticLogisticsActivity) :
    (View) -> Unit {
    override fun invoke(it: View) {
        val intent = Intent(activity, SelectMapActivity::class.java).putExtras()
        // 通过 GhostFragment 接收页面返回结果
        val fragment = GhostFragment()
        // Each launch bumps the shared request code counter before handing the new value to the
        // fragment.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(ActivityMessenger.sRequestCode, intent) {
            // A null result skips the field update and the repricing, but the fragment removal
            // below still runs.
            if (it != null) {
                val data = it.getStringExtra("address")
                (activity.findViewById<View>(R.id.et_send_address) as EditText).setText(data)
                //刷新计费信息
                activity.mSelectCouponId = ""
                activity.getPrice()
            }
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }

}
