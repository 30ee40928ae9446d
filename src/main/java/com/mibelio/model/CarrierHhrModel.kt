/*
 * Holds one application record as thirteen mutable strings, each defaulting to empty, so an
 * instance can be built without arguments and filled in afterwards.
 */
package com.mibelio.model

data class CarrierHhrModel(
    var applicationId: String = "",
    var applicationStatus: String = "",
    var enterpriseAddress: String = "",
    var enterpriseIntroduction: String = "",
    var enterpriseName: String = "",
    var isExistence: String = "",
    var provinceCityDistrict: String = "",
    var reasons: String = "",
    var userEmail: String = "",
    var userId: String = "",
    var userIdentityCardFront: String = "",
    var userName: String = "",
    var userPhone: String = ""
)
