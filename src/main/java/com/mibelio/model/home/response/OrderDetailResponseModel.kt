/*
 * Carries one order's full detail as a Kotlin data class: service contact, waybill and warehouse
 * data, consigner and receiver details, charged weight and volume, amounts, photos and a list of
 * goods lines. Every field except isSupplement is a nullable String, so the amounts, counts and
 * dates are text and must be parsed before any arithmetic. Two computed properties turn the coded
 * packagingType and packageType into display labels on every read. A code outside the known set,
 * or null, gives an empty string rather than an error. The labels are not constructor parameters,
 * so they take no part in equals, hashCode, copy or toString.
 */
package com.mibelio.model.home.response

/**
 * 订单详情实体信息
 */
data class OrderDetailResponseModel(
        //服务电话
        val servicePhone:String?,
        val warehouseCode:String?,
        val waybillNumber:String?,//运单号
        val warehouseType:String?,//仓库类型
        val whNo:String?,
        val whAddress:String?,//预到仓地址
        val chargedVolume:String?,
        val isSupplement:Boolean,//是否可以补差
        val chargedWeight:String?,//计费重量
        val orderType:String?,//订单类型
        val attachments:String?,//附件
        val channelName:String?,//渠道名称
        val channelNo:String?,//渠道号
        val city:String?,
        val consignerAddress:String?,
        val consignerCompany:String?,
        val consignerId:String?,
        val consignerName:String?,
        val consignerPhone:String?,
        val deliverAddress:String?,
        val destination:String?,
        val deliveryType:String?,//配送类型
        val goodsPic:String?,//商品图片
        val receiptPic:String?,
        val postcode:String?,//邮编
        val recipientCity:String?,//收件城市
        val description:String?,//描述
        val discountAmount:String?,//优惠金额
        val district:String?,//地区
        val facilitatorId:String?,//服务商ID
        val facilitatorName:String?,//服务商名称
        val numberOfCases:String?,//件数
        val orderDate:String?,//下单时间
        val orderNo:String?,//订单号
        val orderStatus:String?,
        val isEvaluate:String?,//是否评价
        val packagingSize:String?,//包装尺寸
        val packageType:String?,//包裹类型
        val packagingType:String?,//包装类型
        val province:String?,
        val receiverAddress:String?,
        val receiverId:String?,
        val receiverName:String?,
        val receiverCompany:String?,//收货方公司
        val receiverPhone:String?,//收货方电话
        val totalAmount:String?,//总额
        val priceDiff:String?,//价格差价
        val weight:String?,//重量
        val remark:String?,//备注
        val consigneePic:String?,//取件照
        val valueAddedServices:String?,//增值服务
        val appointmentPickDate:String?,
        val volume:String?,
        val sendType:String?,
        val warehouseName:String?,
        val warehouseAddress:String?,
        val warehouseLinkman:String?,
        val warehouseLinkmanPhone:String?,
        val productList:List<GoodInfoModel>?//商品列表
) {
        //包装类型编码对应的显示名称
        val packageingType:String
                get() = when (packagingType) {
                        "1" -> "包裹"
                        "2" -> "箱子"
                        "3" -> "文件袋"
                        "4" -> "防水袋"
                        "5" -> "托盘"
                        "6" -> "其他"
                        "7" -> "布卷"
                        else -> ""
                }
        //包裹类型编码对应的显示名称
        val expressType:String
                get() = when (packageType) {
                        "1" -> "文件"
                        "2" -> "快递袋"
                        "3" -> "包裹"
                        else -> ""
                }
        // Holds one entry of productList, pairing the English and Chinese product names with
        // quantity, unit, prices, place of origin, hs and declareFactor. Quantity, unitPrice and
        // totalPrice are independent nullable strings, and nothing here checks that totalPrice
        // equals quantity times unitPrice. As a nested data class, it compares by all ten fields,
        // so two identical goods lines count as equal.
        data class GoodInfoModel(
                        val productNameEn:String?,//商品英文名
                        val productNameCn:String?,//商品中文名
                        val quantity:String?,//商品数量
                        val quantityUnit:String?,//计量单位
                        val unitPrice:String?,//货币单价
                        val totalPrice:String?,//货币总价
                        val sourceArea:String?,//产地
                        val hs:String?,//商品code
                        val declareFactor:String?,//报关要素
                        val priceUnit:String?//价格单位
        ) //商品信息
}
