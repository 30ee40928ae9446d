/*
 * Opens the map picker screen when the view is clicked and waits for its result through a headless
 * GhostFragment. A returned address fills the sender address field, clears the chosen coupon id
 * and calls getPrice again. Once the callback runs, the fragment is removed whether or not a
 * result arrived.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.ui.activity.SelectMapActivity

internal class SelectMapClickListener(private val activity: OrderCommitActivity): (View) -> Unit {
    override fun invoke(it: View) {
        val intent = Intent(activity, SelectMapActivity::class.java).putExtras()
        // The result comes back through a headless GhostFragment that removes itself afterwards
        val fragment = GhostFragment()
        // The shared counter is incremented first, so this request gets a code different from the
        // one issued just before it.
        ActivityMessenger.sRequestCode++
        fragment.init(ActivityMessenger.sRequestCode, intent) { result->
            if(result!=null){
                val address = result.getStringExtra("address") ?: ""
                activity.findViewById<EditText>(R.id.et_send_address).setText(address)
                activity.mSelectCouponId = ""
                activity.getPrice()
            }
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
