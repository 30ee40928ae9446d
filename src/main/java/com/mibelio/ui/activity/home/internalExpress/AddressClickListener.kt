/*
 * On click, opens the address list screen with transportType 2 and type "2" as extras, and waits
 * for the chosen entry through a headless GhostFragment. A returned model fills the sender
 * company, address, phone and name fields, clears the selected coupon id and calls getPrice. The
 * fragment is removed once the callback runs, whatever the result.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.activity.me.address.MyAddressActivity

internal class AddressClickListener(private val activity: OrderCommitActivity): (View) -> Unit {
    override fun invoke(it: View) {
        val intent = Intent(activity, MyAddressActivity::class.java).putExtras(
            "transportType" to 2,
            "type" to "2"
        )
        // The result comes back through a headless GhostFragment that removes itself afterwards
        val fragment = GhostFragment()
        // Incrementing the shared counter before init gives this request its own code, distinct
        // from the one issued just before it.
        ActivityMessenger.sRequestCode++
        fragment.init(ActivityMessenger.sRequestCode, intent) {result->
            if(result!=null){
                // A result without a parcelable model under this key is ignored, leaving the form
                // fields and the coupon untouched.
                result.getParcelableExtra<AddressListResponseModel>("model")
                    ?.let { model->
                        activity.findViewById<EditText>(R.id.et_send_company).setText(model.company)
                        activity.findViewById<EditText>(R.id.et_send_address).setText(model.address)
                        activity.findViewById<EditText>(R.id.et_send_phone).setText(model.phone)
                        activity.findViewById<EditText>(R.id.et_send_name).setText(model.linkman)
                        activity.mSelectCouponId = ""
                        activity.getPrice()
                    }
                }
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
