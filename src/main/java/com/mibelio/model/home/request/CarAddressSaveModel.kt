package com.mibelio.model.home.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 　　陆运--地址新增及编辑状态
 *
 * @param addressName 地址名称
 * @param addressSnip 地址简称
 * @param province 省
 * @param city 市
 * @param area 区
 * @param detailAddress 详细地址(必填)
 * @param contactName 联系人(必填)
 * @param contactPhone 手机号(必填)
 * @param time 约定送货时间
 * @param isArrivalPayment 是否货到付款 0：否(默认) 1：是(必填)
 * @param remarks 备注
 * @param latitude 地址纬度
 * @param longitude 地址经度
 */
@Parcelize
data class CarAddressSaveModel(
    var detailAddress: String = "",
    var contactName: String = "",
    var contactPhone: String = "",
    var time: String = "",

    /**
     *      是否货到付款--默认否
     */
    var isArrivalPayment: String = "0",
    var remarks: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var addressName: String = "",
    var province: String = "",
    var city: String = "",
    var area: String = "",
    var addressSnip: String = "",
) : Parcelable
