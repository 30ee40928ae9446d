/*
 * Opens the address picker for the trip's start point and applies the chosen address when the
 * picker returns. A headless GhostFragment is added to the activity; it launches the picker with
 * the model's current coordinates and a fresh request code, receives the result intent in its
 * callback, and then removes itself. A picked address updates the start-address label, the model's
 * coordinates and hairName, and calls addressResolution with false. Any non-null result then
 * triggers requestPrice.
 */
package com.mibelio.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.model.SelectAddressModel

internal class FindCarStartAddressListener(private val activity: FindCarActivity) :
    Function1<View, Unit> {

    override fun invoke(it: View) {
        val fragment = GhostFragment()
        // The shared counter is increased before init, so each launch uses a request code that
        // differs from the previous one.
        ActivityMessenger.sRequestCode += 1
        fragment.init(ActivityMessenger.sRequestCode, Intent(
            activity,
            AddressSelectWebViewActivity::class.java
        ).putExtras(
            "longitude" to activity.requestModel.longitude,
            "latitude" to activity.requestModel.latitude
        )) { intent ->
            if (intent != null) {
                val selectAddressModel = intent.getParcelableExtra<SelectAddressModel?>("selectAddressModel")
                // The picker can return an intent with no selection; in that case only the price
                // request runs.
                if (selectAddressModel != null) {
                    val tvStartAddress = activity.findViewById<TextView>(R.id.tv_start_address)
                    tvStartAddress.text = selectAddressModel.name
                    activity.addressResolution(selectAddressModel.address,false)
                    activity.requestModel.longitude = selectAddressModel.lng
                    activity.requestModel.latitude = selectAddressModel.lat
                    // hairName is read back from the label that was just set, so it always equals
                    // selectAddressModel.name.
                    activity.requestModel.hairName = activity.findViewById<TextView>(R.id.tv_start_address).text.toString()
                }
                // This runs for every non-null result intent, even when no address was selected.
                activity.requestPrice()
            }
            // The fragment removes itself whether or not a result came back, so no GhostFragment
            // stays attached once the picker returns.
            activity.supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
        // Adding the fragment is what starts the picker; commitAllowingStateLoss lets the commit
        // go through even after the activity state has been saved.
        activity.supportFragmentManager
            .beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }
}
