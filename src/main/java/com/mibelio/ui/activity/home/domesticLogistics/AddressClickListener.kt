/*
 * Launches the address list screen with extras transportType 2 and type "2", and waits for its
 * result through a GhostFragment added to the activity. A returned model fills the sender company,
 * address, phone and contact fields, clears the chosen coupon and asks the activity for a new
 * price.
 */
package com.mibelio.ui.activity.home.domesticLogistics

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
 *    desc   : 地址选择
 */
class AddressClickListener(private val activity: OrderCommitDomesticLogisticsActivity) :
    (View) -> Unit {
    override fun invoke(it: View) {
        val intent = Intent(activity, MyAddressActivity::class.java).putExtras(
            "transportType" to 2,
            "type" to "2"
        )
        // 通过 GhostFragment 接收页面返回结果
        val fragment = GhostFragment()
        // Takes the next value from the shared counter, so this launch uses a request code unlike
        // the one before it.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(ActivityMessenger.sRequestCode, intent) {
            val data: AddressListResponseModel? =
                it?.getParcelableExtra<AddressListResponseModel>("model")
            // A null result or a missing model leaves the form and the coupon as they were.
            if (data != null) {
                (activity.findViewById<View>(R.id.et_send_company) as EditText).setText(data.company)
                (activity.findViewById<View>(R.id.et_send_address) as EditText).setText(data.address)
                (activity.findViewById<View>(R.id.et_send_phone) as EditText).setText(data.phone)
                (activity.findViewById<View>(R.id.et_send_name) as EditText).setText(data.linkman)
                //刷新计费信息
                activity.mSelectCouponId = ""
                activity.getPrice()
            }
            // This runs on every result, filled or not, so the fragment is detached after it has
            // served its one launch.
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }

}
