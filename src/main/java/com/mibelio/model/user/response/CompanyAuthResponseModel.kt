/*
 * Holds one company verification record as read-only fields for location, business, legal-person
 * identity and refusal reason.
 */
package com.mibelio.model.user.response

/**
 * Only authState may be null; every other property is a required String.
 */
data class CompanyAuthResponseModel(
    val addressDetail: String,
    val authState: String?,
    val city: String,
    val district: String,
    val enterpriseBusiness: String,
    val enterpriseName: String,
    val identityCardBehind: String,
    val identityCardFront: String,
    val enterprisePerson: String,
    val identityCardNumber: String,
    val enterpriseRefusalReason: String,
    val province: String
)
