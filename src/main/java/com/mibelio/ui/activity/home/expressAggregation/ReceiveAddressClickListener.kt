/*
 * Opens SelectMapActivity so the user can pick the receiver address. The result goes through a
 * GhostFragment to ReceiveAddressResultCallback.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.view.View
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.ui.activity.SelectMapActivity

internal class ReceiveAddressClickListener(val activity: OrderCommitExpressActivity) :
    ((View) -> Unit) {
    override fun invoke(it: View) {
        val intent = Intent(activity, SelectMapActivity::class.java).putExtras()
        // A headless fragment receives the result for this request code
        val fragment = GhostFragment()
        // Incrementing the shared static counter gives this launch a request code distinct from
        // earlier launches by any of the listeners.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(
            ActivityMessenger.sRequestCode,
            intent,
            ReceiveAddressResultCallback(activity, fragment, intent, this)
        )
        // The fragment is added with commitAllowingStateLoss, so the add still goes ahead after
        // the activity's state is saved.
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }
}
