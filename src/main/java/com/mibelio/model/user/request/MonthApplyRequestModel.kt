/*
 * Carries a monthly application's contact, company and coordinates as non-null strings that start
 * empty.
 */
package com.mibelio.model.user.request

data class MonthApplyRequestModel(
    var area: String = "",
    var companyName: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var name: String = "",
    var phone: String = ""
)
