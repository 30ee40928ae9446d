package com.mibelio.model

/**
 * token  知道是后台用来验证用户身份的
 * */
data class LoginInfoModel(
    var enterpriseState: Int,
    var flag: Boolean,
    var id: Int,
    var idCardState: Int,
    var isMonthly: Int,
    var monthQuota: Int,
    var name: String,
    var pay: Int,
    var phone: String,
    var portrait: String,
    var registerTime: String,
    var token: String,
    var useQuota: Int,
    var uuid: String,
    var userRole: String?
)
