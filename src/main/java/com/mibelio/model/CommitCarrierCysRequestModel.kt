/*
 * Holds the string fields of a carrier application request.
 */
package com.mibelio.model

/**
 * All fields default to empty and stay settable after construction.
 */
data class CommitCarrierCysRequestModel(
    var applicationId: String = "",
    var enterpriseAddress: String = "",
    var enterpriseIntroduction: String = "",
    var enterpriseName: String = "",
    var scopeOfBusiness: String = "",
    var userEmail: String = "",
    var userEnterpriseBusiness: String = "",
    var userName: String = "",
    var userPhone: String = ""
)
