/*
 * Handles the result that comes back to a GhostFragment: it copies a returned ContactModel's name
 * and phone into the receiver fields of the order screen, then detaches the fragment.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.zensatra.base.ext.GhostFragment
import com.mibelio.R
import com.mibelio.model.ContactModel

class ContactResultHandler2(
    val activity: FragmentActivity,
    val fragment: GhostFragment,
    intent: Intent,
    val orderActivity: OrderCommitExpressActivity,
) : (Intent?) -> Unit {

    override fun invoke(intent: Intent?) {
        if (intent != null) {
            // A missing intent or a missing "contactModel" extra leaves both fields unchanged.
            val contactModel = intent.getParcelableExtra<ContactModel>("contactModel")
            if (contactModel != null) {
                orderActivity.findViewById<EditText>(R.id.et_receive_name).setText(contactModel.name)
                orderActivity.findViewById<EditText>(R.id.et_receive_phone)
                    .setText(contactModel.phone)
            }
        }
        // This runs on every result, including an empty one, so the fragment is always removed;
        // commitAllowingStateLoss lets the removal go ahead even after the activity has saved its
        // state.
        activity.supportFragmentManager.beginTransaction().remove(fragment)
            .commitAllowingStateLoss()
    }
}
