/*
 * Carries a calculated total and original price, plus an optional list of titled price lines.
 */
package com.mibelio.model.home.response

data class OrderPriceCalculateNewResponseModel(
    val total: String?,
    val originPrice: String?,
    val isExistsPrice: Boolean,
    val priceList: List<PriceBean>?
) {

    /**
     * One titled price line, where either part may be null.
     */
    data class PriceBean(
        val price: String?,
        val title: String?
    )
}
