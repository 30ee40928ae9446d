/*
 * Handles the result of the address picker. If the returned intent holds an address model, its
 * company, address, phone and contact name fill the sender fields. The coupon is then cleared and
 * the price is requested again.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.zensatra.base.ext.GhostFragment
import com.mibelio.R
import com.mibelio.model.user.response.AddressListResponseModel

internal class AddressSelectResultCallback ( private val activity: FragmentActivity,
                                    private val fragment: GhostFragment,
                                    private val intent: Intent,
                                    private val owner: AddressPickClick
) : Function1<Intent?, Unit> {

    override fun invoke(data: Intent?) {
        if (data != null) {
            val model = data.getParcelableExtra<AddressListResponseModel>("model")
            if (model != null) {
                // The fields are reached through owner's activity, not the activity passed in. The
                // passed-in activity is used only to remove the fragment.
                owner.activity.findViewById<EditText>(R.id.et_send_company).setText(model.company)
                owner.activity.findViewById<EditText>(R.id.et_send_address).setText(model.address)
                owner.activity.findViewById<EditText>(R.id.et_send_phone).setText(model.phone)
                owner.activity.findViewById<EditText>(R.id.et_send_name).setText(model.linkman)
                owner.activity.mSelectCouponId = ""
                owner.activity.getPrice()
            }
        }
        // Removal runs on every result, including null data or a missing model.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
