/*
 * A page of the service provider list: each provider's id, name, main business, address and
 * customer service phone.
 */
package com.mibelio.model.home.response

data class ServiceListResponseModel(val list: List<ServiceItemResponseModel> = listOf()) {
    data class ServiceItemResponseModel(
        val facilitatorId: String? = null,
        val facilitatorName: String? = null,
        val mainCategory: String? = null,
        val enterpriseAddress: String? = null,
        val customerServicePhone: String = ""
    )
}
