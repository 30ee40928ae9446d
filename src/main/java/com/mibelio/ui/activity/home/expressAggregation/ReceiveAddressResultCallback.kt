/*
 * Handles the map picker result for the receiver. It writes the "address" extra into the receive
 * address box and requests a code for it. It removes the delivering GhostFragment whether or not a
 * result came back.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.zensatra.base.ext.GhostFragment
import com.mibelio.R

internal class ReceiveAddressResultCallback(
    private val hostActivity: FragmentActivity,
    private val fragment: GhostFragment,
    private val inlinedIntent: Intent,
    private val listener: ReceiveAddressClickListener
) : ((Intent?) -> Unit) {
    override fun invoke(intent: Intent?) {
        if (intent != null) {
            val strFullAddress = intent.getStringExtra("address")
            listener.activity.findViewById<EditText>(R.id.et_receive_address)
                .setText(strFullAddress)
            // False marks this lookup as the receiver's. The send and my-address callbacks set the
            // flag to true.
            listener.activity.isQueryStartCode = false
            // A missing address extra is sent to the lookup as an empty string.
            listener.activity.viewModel.getCodeByAddress(strFullAddress ?: "")
        }
        hostActivity.supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }
}
