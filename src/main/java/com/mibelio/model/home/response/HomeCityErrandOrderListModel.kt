/*
 * Wraps a list of city errand order records, each holding identifiers, order date, provider name,
 * sender and receiver province, city and county, and total freight as strings.
 */
package com.mibelio.model.home.response

data class HomeCityErrandOrderListModel(
    val list: List<CityErrandOrderInfoResponseModel>
) {
    /**
     * Only orderStatus and waybillNo may be null; every other field, totalFreight included, is a
     * non-null string.
     */
    data class CityErrandOrderInfoResponseModel(
        val orderStatus: String?,
        val waybillNo: String?,
        val orderDate: String,
        val facilitatorName: String,
        val kdnbill: String,
        val orderNo: String,
        val receiveCity: String,
        val receiveCounty: String,
        val receiveProvince: String,
        val senderCity: String,
        val senderCounty: String,
        val senderProvince: String,
        val totalFreight: String
    )
}
