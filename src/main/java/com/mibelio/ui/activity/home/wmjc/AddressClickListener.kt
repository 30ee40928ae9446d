/*
 * Opens the address book screen. When it returns an address model, this fills the sender's
 * company, address, phone and contact fields and requests a new price. The result arrives through
 * a GhostFragment that is added to the activity's fragment manager, keyed by a freshly incremented
 * request code, and removed again once its callback runs.
 */
package com.mibelio.ui.activity.home.wmjc

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.activity.me.address.MyAddressActivity

/**
 * (WmjcOrderCommitActivity)的点击事件 - 'initListener'
 * 选择地址，通过 GhostFragment 接收返回结果
*/
internal class AddressClickListener(private val activity: WmjcOrderCommitActivity) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        val launchIntent = Intent(activity, MyAddressActivity::class.java)
            .putExtras("transportType" to 2, "type" to "2")
        val fragment = GhostFragment()
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(ActivityMessenger.sRequestCode, launchIntent) { intent ->
            if(intent!=null){
                var model = intent?.getParcelableExtra<AddressListResponseModel?>("model")
                // If the returned intent has no model, the form and price stay untouched, but the
                // fragment is still removed below.
                if(model!=null){
                    activity.findViewById<EditText>(R.id.et_send_company).setText(model.company)
                    activity.findViewById<EditText>(R.id.et_send_address).setText(model.address)
                    activity.findViewById<EditText>(R.id.et_send_phone).setText(model.phone)
                    activity.findViewById<EditText>(R.id.et_send_name).setText(model.linkman)

                    // The coupon choice is reset before re-pricing, so the new quote is computed
                    // without the old coupon.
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
