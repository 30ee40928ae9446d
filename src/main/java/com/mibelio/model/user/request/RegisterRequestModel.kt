/*
 * Holds registration credentials and the SMS code as non-null strings that start empty.
 */
package com.mibelio.model.user.request

data class RegisterRequestModel(
    var userPassword: String = "",
    var userPhone: String = "",
    var smsCode: String = "",
    var districtCode: String = ""
)
