/*
 * Opens the map picker for the sender address and writes the picked address back into the order
 * form. The result comes through a short-lived GhostFragment, which is added to the activity's
 * fragment manager and removed again once its callback runs.
 */
package com.mibelio.ui.activity.home.wmjc

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.ActivityMessenger
import com.mibelio.R
import com.mibelio.ui.activity.SelectMapActivity

/**
 * (WmjcOrderCommitActivity)的点击事件 - 'initListener'
 * 地图选点，通过 GhostFragment 接收返回结果
*/
internal class WmjcOrderCommitActivityInitListener2(private val activity: WmjcOrderCommitActivity) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        val launchIntent = Intent(activity, SelectMapActivity::class.java).putExtras()
        val fragment = GhostFragment()
        // The shared counter is bumped before use, so each launch gets the next code, e.g. 5
        // becomes 6.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(ActivityMessenger.sRequestCode, launchIntent) { intent ->
            if(intent!=null){
                val address = intent?.getStringExtra("address")
                activity.findViewById<EditText>(R.id.et_send_address).setText(address)
                // The selected coupon is cleared before getPrice, so the new quote starts without
                // it.
                activity.mSelectCouponId = ""
                activity.getPrice()
            }
            // Removal runs whether or not an intent came back.
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
