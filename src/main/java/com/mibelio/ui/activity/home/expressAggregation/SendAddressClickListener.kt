/*
 * Opens SelectMapActivity so the user can pick the sender address. The result goes through a
 * GhostFragment to SendAddressResultCallback.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.view.View
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.ui.activity.SelectMapActivity

internal class SendAddressClickListener(val activity: OrderCommitExpressActivity) : ((View) -> Unit) {
    override fun invoke(it: View) {
        val intent = Intent(activity, SelectMapActivity::class.java).putExtras()
        // A headless fragment receives the result for this request code
        val fragment = GhostFragment()
        // Bumping the shared static counter before init gives this launch a request code distinct
        // from earlier launches by any listener.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(
            ActivityMessenger.sRequestCode,
            intent,
            SendAddressResultCallback(activity, fragment, intent, this)
        )
        // commitAllowingStateLoss lets the fragment be added even after the activity's state is
        // saved.
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }
}
