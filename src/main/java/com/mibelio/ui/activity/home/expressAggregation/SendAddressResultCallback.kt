/*
 * Handles the map picker result for the sender. It fills the send address box from the "address"
 * extra and starts a code lookup for that address. It then removes the GhostFragment that
 * delivered the result.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.zensatra.base.ext.GhostFragment
import com.mibelio.R

internal class SendAddressResultCallback(
    private val hostActivity: FragmentActivity,
    private val fragment: GhostFragment,
    private val inlinedIntent: Intent,
    private val listener: SendAddressClickListener
) : ((Intent?) -> Unit) {
    override fun invoke(intent: Intent?) {
        // A null intent skips the fill and the lookup, but the fragment is still removed below.
        if (intent != null) {
            val strFullAddress = intent.getStringExtra("address")
            listener.activity.findViewById<EditText>(R.id.et_send_address)
                .setText(strFullAddress)
            // The receive callback sets this flag to false, so true marks this lookup as the
            // sender's.
            listener.activity.isQueryStartCode = true
            listener.activity.viewModel.getCodeByAddress(strFullAddress ?: "")
        }
        hostActivity.supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }
}
