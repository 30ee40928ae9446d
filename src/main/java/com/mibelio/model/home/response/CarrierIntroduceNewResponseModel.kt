package com.mibelio.model.home.response

// 渠道商信息
data class CarrierIntroduceNewResponseModel constructor(
    val companyName: String? = "", // 企业名称
    val companyProfile: String? = "", // 简介
    val businessCode: String? = "", // 信用代码
    val companyLogo: String? = "", // 图片
    val line: String? = "", // 覆盖线路
    val channelList: List<String>?, // 渠道列表
)
