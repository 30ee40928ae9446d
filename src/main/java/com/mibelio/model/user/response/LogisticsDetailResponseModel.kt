/*
 * Carries one order's logistics detail; order number, integer status and receipt picture are
 * non-null, while waybill, image and service phone may be null.
 */
package com.mibelio.model.user.response

data class LogisticsDetailResponseModel(
    val headImg: String?,
    val orderNo: String,
    val waybillNumber : String?,
    val receiptPic: String,
    val orderStatus: Int,
    val servicePhone: String?,
    val transList: List<LogisticsTransResponseModel> )
{
    /**
     * One transit entry in the order's list; every field may be null.
     */
    data class LogisticsTransResponseModel(
        val description: String?,
        val pkPhone: String?,
        val addTime: String?,
        val title: String?,
        val orderStatusText: String?
    )
}
