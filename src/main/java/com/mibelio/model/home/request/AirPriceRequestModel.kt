package com.mibelio.model.home.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *      航空物流--运价报价请求体
 *
 *
 * @param channelNo 渠道（必传）
 * @param startPort 起始机场（必传）
 * @param endPort 结束机场（必传）
 * @param number 数量（必传）
 * @param totalWeight 总重量（必传）
 * @param facilitatorId 客服id
 * @param page 页码
 * @param supply 询价类型
 * @param priceSort 排序 0：从低到高 1：从高到低
 * @param pageSize 每页显示几条数据
 */
@Parcelize
data class AirPriceRequestModel(
    var channelNo: String = "",
    var startPort: String = "",
    var supply: String = "",
    var endPort: String = "",
    var number: String = "",
    var totalWeight: String = "",
    var facilitatorId: String = "",
    var page: Int = 1,
    var priceSort: String = "",
    var pageSize: Int = 20,
) : Parcelable
