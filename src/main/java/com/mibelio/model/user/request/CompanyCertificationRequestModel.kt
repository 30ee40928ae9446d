/*
 * Carries the text fields of a company certification request, each defaulting to an empty string
 * and never null.
 */
package com.mibelio.model.user.request

data class CompanyCertificationRequestModel(
        var userRole: String = "",  //用户角色
        var addressDetail: String = "",
        var enterpriseBusiness: String = "",
        var enterpriseName: String = "",
        var identityCardBehind: String = "",
        var identityCardFront: String = "",
        var address: String = ""
)
