/*
 * Holds the filters, sort order and paging of a shipping price query, starting at page 1 with 20
 * rows per page.
 */
package com.mibelio.model.home.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShipZxPriceRequestModel(
    var channelNo: String = "",//取价渠道号
    var startPort: String = "",//起运港ID
    var supply: String = "",//供应类型
    var endPort: String = "",//目的港ID
    var cabinet: String? = "",//箱型
    var priceSort: String = "",//价格排序
    var facilitatorId: String = "",//物流服务商ID
    var page: Int = 1,//页码
    var pageSize: Int = 20//每页数
) : Parcelable
