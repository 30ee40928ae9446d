/*
 * Holds one extra-charge parameter record; every field is a nullable String, so nothing is parsed
 * or checked here and any field may be null.
 */
package com.mibelio.model.home.response

data class ExtraChargeResponseModel(
    val channelNo: String?,
    val channelType: String?,
    val currency: String?,
    val endDate: String?,
    val endNum: String?,
    val isValid: String?,
    val unitTypeStr: String?,
    val parameterId: String?,
    val parameterName: String?,
    val parameterNameEn: String?,
    val parameterOne: String?,
    val parameterTwo: String?,
    val parameterValue: String?,
    val remarks: String?,
    val unitType: String?
)
