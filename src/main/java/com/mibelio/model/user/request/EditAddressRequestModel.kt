/*
 * Carries an address edit as mutable string fields that callers set one by one.
 */
package com.mibelio.model.user.request

/**
 * Every field may be null yet starts empty.
 */
data class EditAddressRequestModel(
    var addressId: String? = "",
    var company: String? = "",
    var country: String? = "",
    var detailed: String? = "",
    var linkman: String? = "",
    var phone: String? = "",
    var port: String? = "",
    var postcode: String? = "",
    var region: String? = "",
    var transportType: String? = "",
    var type: String? = ""

)
