/*
 * Holds the filters, sort choice and paging for a query of cross-border logistics prices, as
 * mutable fields a caller sets before use.
 */
package com.mibelio.model.home.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds Parcelable support from the constructor properties; a no-argument instance asks
 * for page 1 with 20 rows and leaves every other field empty.
 */
@Parcelize
data class CrossLogisticsPriceRequestModel(
    var channelNo: String = "",// 渠道编号
    var countryId: String = "",// 国际运输的国家ID
    var facilitatorId: String = "",
    var supply: String = "",// 货源
    var itemType: String = "",// 商品分类
    var page: Int = 1, // 当前页
    var pageSize: Int = 20, // 当前页码展示数量
    var priceSort: String = "",// 价格排序
    var warehouseType: String = "",// 货物属性
    var weight: String = "",// 货物重量
    var whNo: String = "",// 出货仓库
) : Parcelable
