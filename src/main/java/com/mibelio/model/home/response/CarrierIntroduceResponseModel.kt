/*
 * Describes a carrier company by its name, introduction, image and list of channels.
 */
package com.mibelio.model.home.response

data class CarrierIntroduceResponseModel constructor(
    val enterpriseName: String? = "", // 企业名称
    val introduce: String? = "", // 简介
    val img: String? = "", // 图片
    val channels: List<CarrierList>?
) {
    /**
     * One channel entry, whose fields default to empty strings when not passed to the constructor.
     */
    data class CarrierList constructor(
        val channelName: String? = "", // 渠道名称
        val channelNo: String? = "", // 渠道编号
        val details: String? = "", // 渠道介绍
    )
}
