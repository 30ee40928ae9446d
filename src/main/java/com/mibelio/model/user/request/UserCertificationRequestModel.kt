/*
 * Holds both ID card side values as non-null strings that start empty.
 */
package com.mibelio.model.user.request

data class UserCertificationRequestModel(
    var idCardBehind: String = "",
    var idCardFront: String = ""
)
