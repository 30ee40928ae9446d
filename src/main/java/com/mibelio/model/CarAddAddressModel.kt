/*
 * Mutable address record whose fields all default to empty strings.
 */
package com.mibelio.model

data class CarAddAddressModel (
    var addressDetail: String? = "",
    var addressName: String = "",
    var area: String = "",
    var city: String = "",
    var contact: String = "",
    var contactNumber: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var province: String = "",
    var streetName: String = "",
    var type: String = "",
)
