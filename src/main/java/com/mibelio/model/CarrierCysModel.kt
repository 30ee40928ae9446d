/*
 * Holds one enterprise application record as plain string fields, with no logic of its own.
 */
package com.mibelio.model

/**
 * Every field defaults to an empty string, so an instance can be built with no arguments and no
 * field is ever null.
 */
data class CarrierCysModel(
    val applicationId: String = "",//id
    val applicationStatus: String = "",//状态
    val enterpriseAddress: String = "",//企业地址
    val enterpriseIntroduction: String = "",//企业简介
    val enterpriseName: String = "",//企业名字
    val isExistence: String = "",//是否存在
    val reasons: String = "",//原因
    val scopeOfBusiness: String = "",//经营范围
    val userEmail: String = "",//用户邮箱
    val userEnterpriseBusiness: String = "",//企业法人
    val userId: String = "",//用户id
    val userName: String = "",//用户名字
    val userPhone: String = "",//用户电话号
)
