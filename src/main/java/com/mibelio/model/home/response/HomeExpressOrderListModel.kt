/*
 * Wraps a list of express order records, carrying the same fields as the city errand records
 * except orderStatus and kdnbill.
 */
package com.mibelio.model.home.response

data class HomeExpressOrderListModel(
    val list: List<ExpressOrderInfoResponseModel>
) {
    /**
     * Only waybillNo may be null; totalFreight is kept as a string rather than a number.
     */
    data class ExpressOrderInfoResponseModel(
        val waybillNo: String?,
        val orderDate: String,
        val facilitatorName: String,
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
