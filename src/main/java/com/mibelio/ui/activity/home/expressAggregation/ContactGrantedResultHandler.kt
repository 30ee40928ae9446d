/*
 * Handles the contact picked after the contacts permission was granted: it fills the receiver name
 * and phone from the returned ContactModel, then removes the GhostFragment that received the
 * result.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.zensatra.base.ext.GhostFragment
import com.mibelio.R
import com.mibelio.model.ContactModel

class ContactGrantedResultHandler constructor(
    val activity: FragmentActivity,
    val fragment: GhostFragment,
    intent: Intent,
    private val callback: ContactPermissionCallback,
) : (Intent?) -> Unit {

    override fun invoke(intent: Intent?) {
        if (intent != null) {
            val contactModel = intent.getParcelableExtra<ContactModel>("contactModel")
            if (contactModel != null) {
                // The EditTexts are looked up through callback.request.activity, the order screen
                // that started the request, and not through the activity constructor parameter.
                callback.request.activity.findViewById<EditText>(R.id.et_receive_name)
                    .setText(contactModel.name)
                callback.request.activity.findViewById<EditText>(R.id.et_receive_phone)
                    .setText(contactModel.phone)
            }
        }
        // Removal happens even when no contact was returned, so no GhostFragment is left attached.
        activity.supportFragmentManager.beginTransaction().remove(fragment)
            .commitAllowingStateLoss()
    }


}
