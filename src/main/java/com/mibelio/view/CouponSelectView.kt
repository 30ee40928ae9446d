/*
 * Presents an order's coupon row in one of three states: no coupon, a count of usable coupons, or
 * a chosen coupon with its discount. The setters switch between these states and record whether
 * tapping the row opens the picker and which coupon id is current. A tap launches the coupon list
 * screen with the current id, the discount amount and the search model. The picked result comes
 * back through a GhostFragment callback that updates the row and notifies the listener. The
 * hosting context must be an AppCompatActivity.
 */
package com.mibelio.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.ui.activity.coupon.CouponSelectListActivity

class CouponSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Only setCanUseCouponNum and setSelectCoupon set this to true; while it is false, taps on the
     * row do nothing.
     */
    private var canSelectCoupon = false
    /**
     * Must be assigned through setOnSelectCouponListener before a picker result arrives, because
     * reading an unassigned lateinit property throws.
     */
    private lateinit var listener: (couponId: String) -> Unit
    private var selectCouponId = ""
    private var concessionAbleAmount = ""
    /**
     * Sent to the picker as the "model" extra. setOrderId mutates whichever instance is current,
     * so calling setSearchModel afterwards discards an order number set earlier.
     */
    private var mSearchModel = SearchPriceRequestModel()

    private lateinit var mContext: Context

    init {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.coupon_select_view, this, true)
        initData()

    }

    fun setOnSelectCouponListener(listener: (couponId: String) -> Unit) {
        this.listener = listener
    }

    private fun initData() {
        findViewById<RelativeLayout>(R.id.rr_select_coupon_all).click {
            if (canSelectCoupon) {
                (mContext as AppCompatActivity).apply activity@{
                    val intent: Intent = putExtras(
                        Intent(
                            this, CouponSelectListActivity::class.java
                        ),
                        *arrayOf(
                            "selectCouponId" to selectCouponId, "concessionAbleAmount" to concessionAbleAmount,"model" to mSearchModel
                        )
                    )
                    // The result is delivered through a headless fragment that removes itself afterwards
                    GhostFragment().apply {
                        // Each launch takes a fresh request code by pre-incrementing the shared
                        // ActivityMessenger counter.
                        init(
                            ++ActivityMessenger.sRequestCode, intent
                        ) { data ->
                            var couponId = ""
                            var mConcessionAbleAmount = ""
                            data?.apply {
                                val selectId = getStringExtra("selectCouponId")
                                val amount = getStringExtra("concessionAbleAmount")
                                // The stored amount is overwritten even when no coupon id comes
                                // back, and it becomes empty if the extra is missing.
                                concessionAbleAmount = amount.orEmpty()
                                selectId?.let {
                                    couponId = it
                                }

                                amount?.let {
                                    mConcessionAbleAmount = amount
                                }
                                // With an empty id the row keeps its previous state, but the
                                // listener is still called with the empty string.
                                if (couponId != ""){
                                    setSelectCoupon(mConcessionAbleAmount,couponId)
                                }
                                listener.invoke(couponId)


                            }
                            // The fragment removes itself after the callback runs, whether or not
                            // data was returned.
                            this@activity.supportFragmentManager.beginTransaction().remove(this@apply)
                                .commitAllowingStateLoss()

                        }
                        this@activity.supportFragmentManager.beginTransaction()
                            .add(this@apply, GhostFragment::class.java.simpleName)
                            .commitAllowingStateLoss()
                    }
                }


            }
        }
    }

    fun setCanUseCouponNum(allCouponNum: String, canUseCouponNum: String) {
        findViewById<TextView>(R.id.tv_can_use_num).text = "${canUseCouponNum}张可用"
        findViewById<TextView>(R.id.tv_all_num).text = "共${allCouponNum}张"
        gone(findViewById(R.id.tv_no_coupon))
        visible(findViewById(R.id.rr_can_use))
        gone(findViewById(R.id.rr_select_coupon))
        canSelectCoupon = true
        // Resetting the id means the picker opens with no preselected coupon.
        selectCouponId = ""
    }

    fun setSelectCoupon(couponPrice: String, selectCouponIds: String) {
        findViewById<TextView>(R.id.tv_coupon_price).text = "-¥${couponPrice}"
        gone(findViewById(R.id.tv_no_coupon))
        gone(findViewById(R.id.rr_can_use))
        visible(findViewById(R.id.rr_select_coupon))
        canSelectCoupon = true
        selectCouponId = selectCouponIds
    }

    fun setNoCoupon() {
        visible(findViewById(R.id.tv_no_coupon))
        gone(findViewById(R.id.rr_can_use))
        gone(findViewById(R.id.rr_select_coupon))
        canSelectCoupon = false
        selectCouponId = ""
    }

    fun setSearchModel(searchCouponMode: SearchPriceRequestModel) {
        mSearchModel = searchCouponMode
    }

    fun setOrderId(orderId:String){
        mSearchModel.orderNo = orderId
    }
}
