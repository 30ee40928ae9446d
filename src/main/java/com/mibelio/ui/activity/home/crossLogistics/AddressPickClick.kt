/*
 * Click handler that opens the address picker for the cross-logistics order screen and follows its
 * result through a temporary GhostFragment. Each click raises the shared request code and
 * registers AddressSelectResultCallback, which fills the sender fields from the picked address and
 * removes the fragment again. Only then is the fragment attached to the activity.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.content.Intent
import android.view.View
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.mibelio.ui.activity.me.address.MyAddressActivity

//选取地址点击事件
internal class AddressPickClick(val activity: OrderCommitCrossLogisticsActivity) :
    (View) -> Unit {

    override fun invoke(p1: View) {
        val intent = Intent(activity, MyAddressActivity::class.java).putExtras(
            "transportType" to 2,
            "type" to "2"
        )
        //借助无界面的 GhostFragment 接收地址选取页面的返回结果
        val fragment = GhostFragment()
        // Incrementing the shared counter gives each pick a request code distinct from earlier
        // ones.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        //选取地址返回后填入寄件信息并移除 GhostFragment
        fragment.init(ActivityMessenger.sRequestCode, intent, AddressSelectResultCallback(activity, fragment, intent, this))
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }
}
