/*
 * Holds one carrier application record as a mutable data class that groups applicant identity,
 * company details, current and expected locations, status and reasons.
 */
package com.mibelio.model

/**
 * Every property has a default, so the class also gets a no-argument constructor on the JVM; unset
 * strings stay empty and unset numbers stay zero, never null.
 */
data class CarrierApplyModel(
    var addTime: String = "",
    var applicationId: Int = 0,
    var applicationStatus: Int = 0,
    var area: String = "",
    var carrierType: Int = 0,
    var city: String = "",
    var companyName: String = "",
    var consumablesType: String = "",
    var detailed: String = "",
    var expectArea: String = "",
    var expectCity: String = "",
    var expectPosition: String = "",
    var expectProvince: String = "",
    var province: String = "",
    var reasons: String = "",
    var scopeOfBusiness: String = "",
    var synopsis: String = "",
    var userId: Int = 0,
    var userIdCode: String = "",
    var userName: String = "",
    var userPhone: String = ""
)
