/*
 * Carries one monthly application record with its audit status, remark and time; every field,
 * including coordinates and amount, is a nullable string.
 */
package com.mibelio.model.user.response

data class MonthApplyResponseModel(
    val allotTime: String?,
    val area: String?,
    val auditRemark: String?,
    val auditStatus: String?,
    val auditTime: String?,
    val companyName: String?,
    val latitude: String?,
    val longitude: String?,
    val monthlyAmount: String?,
    val name: String?,
    val phone: String?,
    val userId: String?
)
