/*
 * Holds one address record: every text field defaults to an empty string and type defaults to 1,
 * so an instance can be built with no arguments and filled in later.
 */
package com.mibelio.model.user.response

data class EditAddressResponseModel(
    var address: String? = "",
    var detailed: String? = "",
    var recipientCity: String? = "",
    var province: String? ="",
    var city: String? ="",
    var area: String? ="",
    var addressId: String? = "",
    var company: String? = "",
    var country: String? = "",
    var countryId: String? = "",
    var linkman: String? = "",
    var phone: String? = "",
    var port: String? = "",
    var postcode: String? = "",
    var region: String? = "",
    var transportType: String? = "",
    var type: Int = 1,
)
