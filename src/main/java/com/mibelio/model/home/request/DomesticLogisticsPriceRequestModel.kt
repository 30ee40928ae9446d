/*
 * Holds the filters for a paged, price-sortable query of domestic freight between a start and end
 * city, with cargo dimensions, count and total weight kept as strings.
 */
package com.mibelio.model.home.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds Parcelable support from the constructor properties; a no-argument instance asks
 * for page 1 with 20 rows and leaves every other field empty.
 */
@Parcelize
data class DomesticLogisticsPriceRequestModel(
    var channelNo: String = "",//	渠道编号
    var endId: String = "",//		结束城市id
    var supply: String = "",//		货源
    var high: String = "",//		货物高度
    var length: String = "",//		货物长度
    var totalWeight: String = "",//总重量
    var wide: String = "",//		货物宽度
    var number: String = "",//		货物数量
    var page: Int = 1,//		当前页
    var pageSize: Int = 20,//		当前页码展示数量
    var facilitatorId: String = "",
    var priceSort: String = "",// 价格排序
    var startId: String = "",// 出发城市id
) : Parcelable
