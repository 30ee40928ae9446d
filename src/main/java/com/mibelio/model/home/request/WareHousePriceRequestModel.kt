/*
 * Holds the filters, cargo totals, sort order and paging of a warehouse price query; every text
 * field may be null, and volume and weight are kept as text.
 */
package com.mibelio.model.home.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Paging starts at page 1 with 20 rows per page, as in the shipping request.
 */
@Parcelize
data class WareHousePriceRequestModel(
    var endPlace: String? = "",//目的地ID
    var itemType: String? = "",//货品类型
    var supply: String? = "",//供应类型
    var number: String? = "",//票数
    var packaging: String? = "",//包装类型
    var facilitatorId: String? = "",//物流服务商ID
    var priceSort: String? = "",//价格排序
    var channelNo: String? = "",//取价渠道号
    var page: Int = 1,//页码
    var pageSize: Int = 20,//每页数
    var startPlace: String? = "",//起运地ID
    var totalVolume: String? = "",//总体积
    var totalWeight: String? = "",//总重量
    var twId: String? = ""//库外仓ID
) : Parcelable
