/*
 * Shows one promotion's details and, on submit, opens the order form that matches the promotion's
 * channel type. getBundleExtras reads the promotion from the "model" extra into marketBean.
 * initData copies its weights, prices, counts and names into the views, and the marketing code
 * picks which sections show. The submit listener reads the same marketBean after a certificate
 * check. Both steps rely on marketBean being set first: if it is null, initData fills nothing and
 * tapping submit opens nothing.
 */
package com.mibelio.ui.activity.home.promotion

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.request.AirPriceRequestModel
import com.mibelio.model.home.request.DomesticLogisticsPriceRequestModel
import com.mibelio.model.home.request.InterExpressPriceRequestModel
import com.mibelio.model.home.request.ShipZxPriceRequestModel
import com.mibelio.model.home.request.WareHousePriceRequestModel
import com.mibelio.model.home.response.AirPriceResponseModel
import com.mibelio.model.home.response.DomesticLogisticsPriceResponseModel
import com.mibelio.model.home.response.InterExpressPriceResponseModel
import com.mibelio.model.home.response.MarketListResponseModel
import com.mibelio.model.home.response.ShipZxPriceResponseModel
import com.mibelio.model.home.response.WareHousePriceResponseModel
import com.mibelio.ui.activity.home.air.OrderCommitAirActivity
import com.mibelio.ui.activity.home.domesticLogistics.OrderCommitDomesticLogisticsActivity
import com.mibelio.ui.activity.home.internalExpress.OrderCommitActivity
import com.mibelio.ui.activity.home.shipping.OrderCommitShippingActivity
import com.mibelio.ui.activity.home.wmjc.WmjcOrderCommitActivity
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_promotion_detail.*

class PromotionDetailActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel
    private val nameList = mutableListOf<String>()
    // Promotion on display; it stays null when the extra is missing, and then every let block
    // below is skipped. It is a public var, so code outside the activity can also replace it.
    var marketBean: MarketListResponseModel.MarketBean? = null

    override fun getLayoutID(): Int {
        return R.layout.activity_promotion_detail
    }

    override fun initView() {
        setTopTitle("促销详情")
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Reads the parcelable under key "model"; a null bundle or a missing key leaves marketBean
        // null.
        marketBean = extras?.getParcelable("model")
    }

    override fun initData() {
        marketBean?.let {
            // Missing weights show as empty text through the elvis fallback.
            tv_complete.text = it.completeWeight ?: ""
            tv_all_weight.text = it.promotionWeight ?: ""
            tv_leave.text = it.residualWeight ?: ""
            // currentPrice goes straight after the yuan sign with no fallback, unlike the weight
            // fields above.
            tv_price.text = "¥${it.currentPrice}"
            // Setting the flags makes the original price read as crossed out; assigning the flags
            // replaces any other paint flags on that view.
            tv_old_price.paint.flags = tv_old_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // The old price shows only when originalPrice is non-null; otherwise the view is
            // hidden, so no empty "¥" label appears.
            if (it.originalPrice == null) {
                tv_old_price.gone()
            } else {
                tv_old_price.visible()
                tv_old_price.text = "¥${it.originalPrice}"
            }
            tv_good_detail.text = it.details
            // pnum feeds both the prefixed label in tv_tnum and the bare count in tv_join_num.
            tv_tnum.text = "已团：${it.pnum}"
            tv_join_num.text = it.pnum
            tv_channel_name.text = it.channelName ?: ""
            tv_cys_name.text = it.facilitatorName ?: ""
            tv_remark.text = it.remarks ?: ""
            // The marketing code decides which group-buy parts show: codes "1" and "2" hide the
            // join row and the count, and code "3" shows them. ll_pd is hidden in every listed
            // case. Any other value, including null, leaves visibility as the layout defines it.
            when (it.marketing) {
                "1" -> {
                    ll_pd.gone()
                    ll_join.gone()
                    tv_tnum.gone()
                }
                "2" -> {
                    ll_pd.gone()
                    ll_join.gone()
                    tv_tnum.gone()
                }
                "3" -> {
                    ll_pd.gone()
                    ll_join.visible()
                    tv_tnum.visible()
                }
            }
            tv_promotion_title.text = it.promotionTitle
            // promotionDetails is the image source for img_head; a null or empty value hides the
            // image instead of loading it.
            if (it.promotionDetails == null || it.promotionDetails == "") {
                img_head.gone()
            } else {
                img_head.loadImg(it.promotionDetails)
                img_head.visible()
            }
        }
    }

    override fun initListener() {
        // Submit is gated by CertificateCheckUtil. The lambda is its callback, so an order screen
        // opens only if that check calls back.
        tv_submit.click {
            CertificateCheckUtil.checkCertificate(this) {
                /* 提交订单 */
                marketBean?.let {
                    // channelType picks the order screen. Each branch builds a price-query bean
                    // with the channel number, facilitator id and customer-service phone as
                    // principalContact. It also builds a request model holding the route, and
                    // passes both under "queryModel" and "model". An unlisted type, or null, does
                    // nothing.
                    when (it.channelType) { /* 渠道类型 */
                        "2" -> { /* 国内货运*/
                            val queryModel = DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean().apply {
                                channelNo = it.channelNo
                                facilitatorId = it.facilitatorId
                                principalContact = it.customerServicePhone
                            }
                            val model = DomesticLogisticsPriceRequestModel().apply {
                                // Start and end ids fall back to empty strings, so this request
                                // model never receives null route ids.
                                startId = it.startId ?: ""
                                endId = it.endId ?: ""
                            }
                            startActivity(Intent(this, OrderCommitDomesticLogisticsActivity::class.java).putExtras("queryModel" to queryModel, "model" to model))
                        }
                        "3" -> { /* 国际快递*/
                            val queryModel = InterExpressPriceResponseModel.ExpressPriceModel().apply {
                                channelNo = it.channelNo
                                facilitatorId = it.facilitatorId
                                principalContact = it.customerServicePhone
                            }
                            val model = InterExpressPriceRequestModel().apply {
                                // For express, the destination id becomes countryId and the
                                // package type is carried over; endName goes separately under
                                // "countryName".
                                countryId = it.endId ?: ""
                                packageType = it.packageType ?: ""
                            }
                            startActivity(Intent(this, OrderCommitActivity::class.java).putExtras("queryModel" to queryModel, "countryName" to it.endName, "model" to model))
                        }
                        "4" -> { /* 空运*/
                            val queryModel = AirPriceResponseModel.AirPriceModel().apply {
                                channelNo = it.channelNo
                                facilitatorId = it.facilitatorId
                                principalContact = it.customerServicePhone
                            }
                            val model = AirPriceRequestModel().apply {
                                startPort = it.startId ?: ""
                                endPort = it.endId ?: ""
                            }
                            // Air, sea and warehouse each send endName under their own key:
                            // "airEnd", "shipEnd" or "wareHouseName".
                            startActivity(Intent(this, OrderCommitAirActivity::class.java).putExtras("queryModel" to queryModel, "airEnd" to it.endName, "model" to model))
                        }
                        "5" -> { /* 海运*/
                            val queryModel = ShipZxPriceResponseModel.ShipZxPriceModel().apply {
                                channelNo = it.channelNo
                                facilitatorId = it.facilitatorId
                                principalContact = it.customerServicePhone
                            }
                            val model = ShipZxPriceRequestModel().apply {
                                startPort = it.startId ?: ""
                                endPort = it.endId ?: ""
                            }
                            startActivity(Intent(this, OrderCommitShippingActivity::class.java).putExtras("queryModel" to queryModel, "shipEnd" to it.endName, "model" to model))
                        }
                        "6" -> { /* 仓库*/
                            val queryModel = WareHousePriceResponseModel.WareHousePriceBean().apply {
                                channelNo = it.channelNo
                                facilitatorId = it.facilitatorId
                                principalContact = it.customerServicePhone
                            }
                            val model = WareHousePriceRequestModel().apply {
                                // This branch copies startId and endId without the empty-string
                                // fallback used by the other branches, so nulls reach startPlace
                                // and twId unchanged.
                                startPlace = it.startId
                                twId = it.endId
                            }
                            startActivity(Intent(this, WmjcOrderCommitActivity::class.java).putExtras("queryModel" to queryModel, "wareHouseName" to it.endName, "model" to model))
                        }
                    }
                }
            }
        }
    }

    override fun initViewModel() {
        // Obtains a UserViewModel scoped to this activity through ViewModelProvider.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
