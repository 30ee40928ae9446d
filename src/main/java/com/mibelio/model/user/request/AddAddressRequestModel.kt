package com.mibelio.model.user.request

/**
 * 参数model
 *
 */
data class AddAddressRequestModel(
    //地址
    var company: String? = "",
    //国家
    var country: String? = "",
    //目的地
    var recipientCity: String? = "",
    //详细地址
    var detailed: String? = "",
    //联系人
    var linkman: String? = "",
    //手机号
    var phone: String? = "",
    //港口
    var port: String? = "",
    //空运地址id
    var airportId: String? = "",
    //邮编
    var postcode: String? = "",
    //国内省份
    var region: String? = "",
    //用户选择的物流运输方式
    var transportType: String? = "",

    //城市类型
    var type: String? = ""
)
