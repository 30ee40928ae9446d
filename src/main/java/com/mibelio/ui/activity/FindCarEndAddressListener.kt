/*
 * Opens the address picker for the trip's destination and applies the chosen address when the
 * picker returns. A headless GhostFragment is added to the activity; it launches the picker with a
 * fresh request code, receives the result intent in its callback, and then removes itself. A
 * picked address sets the end-address label, the model's harvest coordinates and harvestName, and
 * calls addressResolution with true. Any non-null result then triggers requestPrice.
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

internal class FindCarEndAddressListener(private val activity: FindCarActivity) : Function1<View, Unit> {

    override fun invoke(it: View) {
        val fragment = GhostFragment()
        ActivityMessenger.sRequestCode += 1
        // The picker is always launched with the start point's longitude and latitude, not the
        // harvest coordinates.
        fragment.init(ActivityMessenger.sRequestCode, Intent(
            activity,
            AddressSelectWebViewActivity::class.java
        ).putExtras(
            "longitude" to activity.requestModel.longitude,
            "latitude" to activity.requestModel.latitude
        )) { intent ->
            if (intent != null) {
                val selectAddressModel = intent.getParcelableExtra<SelectAddressModel?>("selectAddressModel")
                // An intent without a selection skips the updates below, but the price is still
                // requested.
                if (selectAddressModel != null) {
                    val tvEndAddress = activity.findViewById<TextView>(R.id.tv_end_address)
                    tvEndAddress.text = selectAddressModel.name
                    activity.addressResolution(selectAddressModel.address,true)
                    activity.requestModel.harvestLongitude = selectAddressModel.lng
                    activity.requestModel.harvestLatitude = selectAddressModel.lat
                    // harvestName is read back from the label that was just set, so it always
                    // equals selectAddressModel.name.
                    activity.requestModel.harvestName = activity.findViewById<TextView>(R.id.tv_end_address).text.toString()
                }
                activity.requestPrice()
            }
            // The fragment removes itself whether or not a result came back, so no GhostFragment
            // stays attached afterwards.
            activity.supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
        activity.supportFragmentManager
            .beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }
}
