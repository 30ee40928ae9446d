/*
 * Holds a carrier application request with location and identity-card-front fields in place of
 * business scope.
 */
package com.mibelio.model

/**
 * Unset fields stay empty strings rather than null.
 */
data class CommitCarrierHhrRequestModel(
    var applicationId: String = "",
    var enterpriseAddress: String = "",
    var enterpriseIntroduction: String = "",
    var enterpriseName: String = "",
    var provinceCityDistrict: String = "",
    var userEmail: String = "",
    var userIdentityCardFront: String = "",
    var userName: String = "",
    var userPhone: String = ""
)
