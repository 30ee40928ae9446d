/*
 * Holds one city errand order's detail as flat nullable strings covering billing, courier, sender,
 * receiver, parcel size and status. One helper turns the goods type code into a Chinese display
 * label. Nothing here converts amounts, weights or times, so every consumer gets raw text and must
 * cope with null.
 */
package com.mibelio.model.home.response

/**
 * Being a data class, equality, hashCode, copy and toString cover all listed properties.
 * Numeric-looking fields such as payAmount, weight or the vloum dimensions stay strings, so
 * callers must parse them and handle null.
 */
data class CityErrandOrderDetailResponseModel(
    val billRemark: String?,
    val payAmount: String?,
    val calWeight: String?,
    val courierName: String?,
    val courierPhone: String?,
    val comments: String?,
    val channelId: String?,//配送渠道ID
    val channelName: String?,//配送渠道名称
    val channelTag: String?,//配送渠道标签
    val delFlag: String?,//删除标志
    val dewuAddressId: String?,
    val facilitatorId: String?,
    val freight: String?,//基础运费结果
    val insured: String?,//基础保费结果
    val itemName: String?,//物品名称
    val goodsType: String?,//物品类型
    val orderCost: String?,//订单费用
    val orderDate: String?,//下单时间
    val orderNo: String?,//订单号
    val orderSource: String?,//订单来源
    val orderStatus: String?,//订单状态
    val exceptReason: String?,//异常原因
    val packageCount: String?,//包裹数
    val payNo: String?,//支付流水号
    val payStatus: String?,//支付状态
    val payType: String?,//支付方式
    val pickupStartTime: String?,
    val pickupStopTime: String?,
    val receiveAddress: String?,//收件街道地址
    val receiveCity: String?,//收件市
    val receiveCompany: String?,//收件公司
    val receiveCounty: String?,//收件区县
    val receiveLocation: String?,//收件经纬度
    val receiveProvince: String?,//收件省份
    val receiveTown: String?,//收件乡镇
    val receiver: String?,//收件人姓名
    val receiverMobile: String?,//收件人手机号
    val sender: String?,//寄件人姓名
    val senderAddress: String?,//寄件人地址
    val senderCity: String?,//寄件人市
    val senderCompany: String?,//寄件人公司
    val senderCounty: String?,//寄件人区县
    val senderLocation: String?,//寄件人经纬度
    val senderMobile: String?,//寄件人手机号
    val senderProvince: String?,//寄件人省
    val senderTown: String?,//寄件人乡镇
    val shopbillNo: String?,
    val totalFreight: String?,//总运费
    val userId: String?,
    val vloumHeight: String?,//体积高
    val vloumLong: String?,//体积长
    val vloumWidth: String?,//体积宽
    val waybillNo: String?,//运单号
    val weight: String?
) {

    // 物品类型编码对应的显示名称，未知或为空时为"其他"
    fun getGoodTypeName(): String {
        // The match is exact string equality on goodsType. Codes "1" to "8" each get their own
        // label, while "9", null and any other text all give "其他", so the result is never null.
        // For example, "5" yields "医药" but " 5" with a space yields "其他".
        return when(goodsType){
            "1" ->{
                "餐饮"
            }
            "2" ->{
                "鲜花"
            }
            "3" ->{
                "蛋糕"
            }
            "4" ->{
                "商超"
            }
            "5" ->{
                "医药"
            }
            "6" ->{
                "母婴"
            }
            "7" ->{
                "服饰"
            }
            "8" ->{
                "数码电子"
            }
            "9" ->{
                "其他"
            }
            else ->{
                "其他"
            }
        }
    }
}
