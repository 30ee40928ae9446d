/*
 * Handles child-view clicks on coupon rows for CouponListMainAdapter. The clicked position indexes
 * the list passed in, and the item is cast to Coupon. The give button first reports the coupon
 * type and id to the owner's shareTitlelistener, then opens ShareGiveCouponDialog, whose Int
 * result reaches the owner's listener through CouponGiveResultCallback. The use
 * button opens a shipping screen chosen by applicableChannelType.
 */
package com.mibelio.ui.adapter.coupon

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.dialog.newPersonCoupon.ShareGiveCouponDialog
import com.mibelio.model.user.response.MyCouponListResponseModel
import com.mibelio.ui.activity.home.airShipping.AirShippingActivity
import com.mibelio.ui.activity.home.domesticLogistics.DomesticLogisticsActivity
import com.mibelio.ui.activity.home.internalExpress.InternalExpressActivity
import com.mibelio.ui.activity.home.wmjc.WmjcActivity

/**
 * owner supplies the context and both callbacks; list must be the same list whose positions the
 * adapter reports.
 */
internal class CouponChildClickListener(val owner: CouponListMainAdapter, private val list: List<*>) :
    OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast throws if the list holds anything other than Coupon, and a position outside the
        // list throws as well.
        val it = list[i] as MyCouponListResponseModel.CouponMainBean.Coupon
        val v: View = view
        run {
            when (v.id) {
                R.id.tv_give_coupon -> {
                    // A null couponType is passed as an empty string, while couponId is passed as
                    // it is.
                    owner.shareTitlelistener.invoke(it.couponType.orEmpty(),
                        it.couponId
                    )
                    // The callback keeps this coupon so the dialog's Int result can be paired with
                    // its couponId.
                    val callback = CouponGiveResultCallback(this, it)
                    // the dialog's second parameter keeps its default value
                    val shareGiveCouponDialog = ShareGiveCouponDialog(owner.context) { position -> callback(position) }
                    shareGiveCouponDialog.show()
                }

                R.id.tv_go_use -> {
                    // Channels 4 and 5 both open AirShippingActivity, and 5 adds isAirType set to
                    // false. Any other value, including null, does nothing.
                    when (it.applicableChannelType) {
                        "2" -> {
                            val context = owner.context
                            // The cast throws if the adapter's context is not an
                            // AppCompatActivity.
                            val activity = context as AppCompatActivity
                            val pairs = arrayOf<Pair<String, Any>>()
                            activity.startActivity(
                                Intent(
                                    activity, DomesticLogisticsActivity::class.java
                                ).putExtras(*pairs)
                            )
                        }

                        "3" -> {
                            val context = owner.context
                            val activity = context as AppCompatActivity
                            val pairs = arrayOf<Pair<String, Any>>()
                            activity.startActivity(
                                Intent(
                                    activity, InternalExpressActivity::class.java
                                ).putExtras(*pairs)
                            )
                        }

                        "4" -> {
                            val context = owner.context
                            val activity = context as AppCompatActivity
                            val pairs = arrayOf<Pair<String, Any>>()
                            activity.startActivity(Intent(
                                activity, AirShippingActivity::class.java
                            ).putExtras(*pairs))
                        }

                        "5" -> {
                            val context = owner.context
                            val activity = context as AppCompatActivity
                            // isAirType false is the only extra this handler passes to any screen.
                            val pairs = arrayOf<Pair<String, Any>>("isAirType" to false)
                            activity.startActivity(Intent(
                                activity, AirShippingActivity::class.java
                            ).putExtras(*pairs))
                        }

                        "6" -> {
                            val context = owner.context
                            val activity = context as AppCompatActivity
                            val pairs = arrayOf<Pair<String, Any>>()
                            activity.startActivity(Intent(activity, WmjcActivity::class.java).putExtras(*pairs))
                        }

                    }
                }
            }
        }
    }
}
