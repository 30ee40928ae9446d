/*
 * Opens MyAddressActivity so the user can choose a saved address for the sender. It passes two
 * extras and routes the result through a GhostFragment to MyAddressResultCallback.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.view.View
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.ui.activity.me.address.MyAddressActivity

internal class MyAddressClickListener(val activity: OrderCommitExpressActivity) :
    ((View) -> Unit) {
    override fun invoke(it: View) {
        // transportType is put as an Int and type as a String, so the receiving side must read
        // each with the matching getter.
        val intent = Intent(activity, MyAddressActivity::class.java).putExtras(
            "transportType" to 2,
            "type" to "2"
        )
        // A headless fragment receives the result for this request code
        val fragment = GhostFragment()
        // The shared static counter is bumped first, so this launch gets a request code no earlier
        // launch used.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(
            ActivityMessenger.sRequestCode,
            intent,
            MyAddressResultCallback(activity, fragment, intent, this)
        )
        // The fragment is added under its class name with commitAllowingStateLoss, so the add
        // works after the activity's state is saved.
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }
}
