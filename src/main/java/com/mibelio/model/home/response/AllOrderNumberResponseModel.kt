/*
 * Holds order counts per business category; each count is nullable, so an omitted category stays
 * null, not zero.
 */
package com.mibelio.model.home.response

data class AllOrderNumberResponseModel(
    val aggregateNum: Int?, // 聚合物流单
    val airShipNum: Int?, // 空运
    val carNum: Int?, // 门对门
    val crossNum: Int?, // 跨境物流
    val interNum: Int?, // 国际物流
    val logisticsNum: Int?, // 物流订单
    val tradeNum: Int?, // 交易订单
    val localCityNum: Int?, // 同城
)
