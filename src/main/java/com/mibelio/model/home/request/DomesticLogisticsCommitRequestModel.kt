/*
 * Defines the request body for committing a domestic logistics order, with Parcelable support so
 * it can travel between Android components. Every field has a default value, so a caller can build
 * a partial request and fill in the rest later. The private constructor reads fields back in
 * exactly the order writeToParcel writes them. The product list is written as a count followed by
 * each item's own parcel data. The CREATOR companion is the entry point the framework uses to
 * rebuild instances.
 */
package com.mibelio.model.home.request

import android.os.Parcel
import android.os.Parcelable
import com.mibelio.model.CommitGoodInfoModel

/**
 * 国内物流业务请求体
 */
data class DomesticLogisticsCommitRequestModel(
    /**
     * 订单编号
     */
    var orderNo: String? = "",
    /**
     * 预约取货日期
     */
    var appointmentPickDate: String? = "",
    /**
     * 收货人照片
     */
    var consigneePic: String? = "",
    /**
     * 商品照片
     */
    var goodsPic: String? = "",
    /**
     * 附件
     */
    var attachments: String? = "",
    /**
     * 渠道号
     */
    var channelNo: String? = "",
    /**
     * 收件人
     */
    var consignee: String? = "",
    /**
     * 寄件人
     */
    var consigner: String? = "",
    /**
     * 发货地址
     */
    var deliverAddress: String? = "",
    /**
     * 寄件公司
     */
    var deliverCompany: String? = "",
    /**
     * 寄件电话
     */
    var deliverTelephone: String? = "",
    /**
     * 送货方式
     */
    var deliveryType: Int = 1,
    /**
     * 仓库
     */
    var warehouseId: String? = "",
    /**
     * 服务商ID
     */
    var facilitatorId: String? = "",
    /**
     * 开票信息
     */
    var invoiceMsg: String? = "",
    /**
     * 件数
     */
    var numberOfCases: String? = "",
    /**
     * 总体积
     */
    var volume: String? = "",
    /**
     * 订单类型
     */
    var orderType: String? = "",
    /**
     * 收件公司
     */
    var receivingCompany: String? = "",
    /**
     * 收件电话
     */
    var receivingTelephone: String? = "",
    /**
     * 收件地址
     */
    var recipientAddress: String? = "",
    /**
     * 商品信息
     */
    var productList: MutableList<CommitGoodInfoModel> = ArrayList(),
    /**
     * 备注
     */
    var remark: String? = "",
    /**
     * 长度
     */
    var length: String? = "",
    /**
     * 宽度
     */
    var width: String? = "",
    /**
     * 高度
     */
    var height: String? = "",
    /**
     * 重量
     */
    var weight: String? = "",
    /**
     * 预计报价
     */
    var estimatePrice: String? = "",
    /**
     * 包装类型
     */
    var packagingType: Int = 1,
    /**
     * 寄件-->收件
     */
    var startId: String? = "",
    var endId: String? = "",
    /**
     * 优惠券ID
     */
    var couponId: String? = "",
    var source: String? = "2",
    var sendType: Int = 1

) : Parcelable {
    /**
     * Fields are read by position, not by name, so this list must match writeToParcel field for
     * field. A missing or reordered entry shifts every later value. Because readString returns
     * null when null was written, the String fields can come back null rather than taking their ""
     * defaults.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // count followed by the items, as written in writeToParcel
        parcel.readInt().let { count ->
            ArrayList<CommitGoodInfoModel>(count).apply {
                // The count read just above decides how many items are parsed. With a count of 3,
                // three CommitGoodInfoModel instances are read from consecutive parcel data. A
                // count of 0 yields an empty list.
                repeat(count) {
                    add(CommitGoodInfoModel.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    /**
     * The write order here defines the wire layout. The three Int fields, deliveryType,
     * packagingType and sendType, use writeInt, and the constructor must read them with readInt at
     * the same positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(appointmentPickDate)
        parcel.writeString(consigneePic)
        parcel.writeString(goodsPic)
        parcel.writeString(attachments)
        parcel.writeString(channelNo)
        parcel.writeString(consignee)
        parcel.writeString(consigner)
        parcel.writeString(deliverAddress)
        parcel.writeString(deliverCompany)
        parcel.writeString(deliverTelephone)
        parcel.writeInt(deliveryType)
        parcel.writeString(warehouseId)
        parcel.writeString(facilitatorId)
        parcel.writeString(invoiceMsg)
        parcel.writeString(numberOfCases)
        parcel.writeString(volume)
        parcel.writeString(orderType)
        parcel.writeString(receivingCompany)
        parcel.writeString(receivingTelephone)
        parcel.writeString(recipientAddress)
        // The size goes first so the reader knows how many items follow. Each item then writes its
        // own fields inline.
        parcel.writeInt(productList.size)
        productList.forEach {
            it.writeToParcel(parcel, 0)
        }
        // These fields come after the list's items in the parcel, so the reader can only reach
        // them after consuming exactly productList.size items.
        parcel.writeString(remark)
        parcel.writeString(length)
        parcel.writeString(width)
        parcel.writeString(height)
        parcel.writeString(weight)
        parcel.writeString(estimatePrice)
        parcel.writeInt(packagingType)
        parcel.writeString(startId)
        parcel.writeString(endId)
        parcel.writeString(couponId)
        parcel.writeString(source)
        parcel.writeInt(sendType)
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates a Parcelable's creator through a static field named CREATOR. Naming the
     * companion object CREATOR makes Kotlin emit that field.
     */
    companion object CREATOR : Parcelable.Creator<DomesticLogisticsCommitRequestModel> {
        override fun createFromParcel(parcel: Parcel): DomesticLogisticsCommitRequestModel {
            return DomesticLogisticsCommitRequestModel(parcel)
        }

        /**
         * The array is created with null slots, which the framework fills as it unparcels each
         * element.
         */
        override fun newArray(size: Int): Array<DomesticLogisticsCommitRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
