/*
 * Opens MyAddressActivity for a result through a GhostFragment added to
 * OrderCommitExpressActivity, and fills the receiver address, phone and contact fields from the
 * address that comes back. invoke builds the intent, takes a new request code from the shared
 * ActivityMessenger counter, registers the result callback and then adds the fragment. The
 * callback writes the fields, clears isQueryStartCode, starts a code lookup in HomeViewModel for
 * that address and always removes the fragment.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.activity.me.address.MyAddressActivity
import com.mibelio.viewModel.request.HomeViewModel

internal class SelectAddressClick(
  private val activity: OrderCommitExpressActivity,
) : (View) -> Unit {

  override fun invoke(it: View) {
    val starter: FragmentActivity = activity
    val intent = Intent(starter, MyAddressActivity::class.java)
      .putExtras("transportType" to 2, "type" to "1")
    // A headless fragment receives the picked address and removes itself afterwards
    val fragment = GhostFragment()
    // The counter is shared, so it is raised before init to give this launch a request code no
    // earlier launch used.
    ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
    fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
      result?.getParcelableExtra<AddressListResponseModel>("model")?.let { model ->
        activity.findViewById<EditText>(R.id.et_receive_address).setText(model.address)
        activity.findViewById<EditText>(R.id.et_receive_phone).setText(model.phone)
        activity.findViewById<EditText>(R.id.et_receive_name).setText(model.linkman)
        activity.isQueryStartCode = false
        // The activity's HomeViewModel, taken from its ViewModelStore
        ViewModelProvider(activity).get(HomeViewModel::class.java)
          .getCodeByAddress(model.address ?: "")
      }
      // This sits outside the let, so the fragment is removed even when the result is null or has
      // no "model" extra.
      starter.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
    // commitAllowingStateLoss lets the add go ahead even after the activity's state has been
    // saved.
    starter.supportFragmentManager.beginTransaction()
      .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
  }
}
