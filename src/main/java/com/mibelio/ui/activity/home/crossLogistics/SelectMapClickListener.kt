/*
 * Opens the map picker when a view is clicked and writes the picked address into the sender
 * address field, then clears the selected coupon and asks the activity to fetch the price again.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.ui.activity.SelectMapActivity

class SelectMapClickListener (private val activity: OrderCommitCrossLogisticsActivity) : Function1<View, Unit> {

    override fun invoke(it: View) {
        val intent = Intent(activity, SelectMapActivity::class.java).putExtras()
        // A headless fragment receives the picked address and is removed once the result arrives
        val fragment = GhostFragment()
        // The shared counter is bumped before it is used, so each launch gets a request code one
        // higher than the previous launch.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(ActivityMessenger.sRequestCode, intent) { resultIntent ->
            if (resultIntent != null) {
                val address = resultIntent.getStringExtra("address")
                activity.findViewById<EditText>(R.id.et_send_address).setText(address)
                // The coupon choice is cleared before getPrice runs, so the new quote is not
                // computed with the old coupon.
                activity.mSelectCouponId = ""
                activity.getPrice()
            }
            // This runs whether or not a result came back, so a cancelled pick also removes the
            // fragment.
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        activity.supportFragmentManager.beginTransaction().add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
