/*
 * Holds the parts of a parsed address with a contact name and phone; any field may be null.
 */
package com.mibelio.model.home.response

data class AddressRecognizeResponseModel(
    val province: String?,
    val city: String?,
    val county: String?,
    val town: String?,
    val detail: String?,
    val person: String?,
    val phonenum: String?,
)
