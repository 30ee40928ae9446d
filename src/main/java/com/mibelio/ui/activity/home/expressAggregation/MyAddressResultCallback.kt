/*
 * Takes the saved-address result and fills the sender's address, phone and name from the "model"
 * parcel. It then starts a code lookup for that address. It removes the delivering GhostFragment
 * in every case.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.zensatra.base.ext.GhostFragment
import com.mibelio.R
import com.mibelio.model.user.response.AddressListResponseModel

internal class MyAddressResultCallback(
    private val hostActivity: FragmentActivity,
    private val fragment: GhostFragment,
    private val inlinedIntent: Intent,
    private val listener: MyAddressClickListener
) : ((Intent?) -> Unit) {
    override fun invoke(intent: Intent?) {
        if (intent != null) {
            val model = intent.getParcelableExtra<AddressListResponseModel>("model")
            // Nothing is filled when either the intent or the "model" parcel is missing. The
            // fragment is still removed below.
            if (model != null) {
                listener.activity.findViewById<EditText>(R.id.et_send_address)
                    .setText(model.address)
                listener.activity.findViewById<EditText>(R.id.et_send_phone)
                    .setText(model.phone)
                listener.activity.findViewById<EditText>(R.id.et_send_name)
                    .setText(model.linkman)
                // Only sender fields are filled here, so the lookup is flagged as the start side,
                // as in SendAddressResultCallback. A null address is sent as an empty string.
                listener.activity.isQueryStartCode = true
                listener.activity.viewModel.getCodeByAddress(model.address ?: "")
            }
        }
        hostActivity.supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }
}
