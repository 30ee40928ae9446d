/*
 * Holds a mutable shipment submission request covering sender, recipient, goods, ports, pricing
 * and customs details, and lets it travel between Android components as a Parcelable.
 * writeToParcel writes each field in a fixed order, and the Parcel constructor reads them back in
 * exactly that order. The product list is written as a count followed by each item in
 * CommitGoodInfoModel's own parcel format. Adding, removing or reordering a property therefore
 * needs the same change in both methods, or every later field is read into the wrong slot.
 */
package com.mibelio.model.home.request

import android.os.Parcel
import android.os.Parcelable
import com.mibelio.model.CommitGoodInfoModel

/**
 * Most properties are nullable strings that default to empty text. estimatePrice and quantityUnit
 * are non-null, and isInsured is an Int. Because this is a data class, copy() reuses the same
 * productList object, so editing the list in a copy also changes the original.
 */
data class ShipCommitRequestModel(
        var orderNo: String? = "",
        var couponId: String? = "",
        var attachments: String? = "",
        var cabinet: String? = "",
        var channelNo: String? = "",
        var consignee: String? = "",
        /**
         * 收件公司
         */
        var receivingCompany: String? = "",
        /**
         * 收件电话
         */
        var receivingTelephone: String? = "",
        var recipientAddress: String? = "",
        var recipientCity: String? = "",
        var postcode: String? = "",
        var consigneePic: String? = "",
        var goodsPic: String? = "",
        //发件人
        var consigner: String? = "",
        //商品数据
        var productList: MutableList<CommitGoodInfoModel> = mutableListOf(),
        var declareElement: String? = "",
        // 发货地址
        var deliverAddress: String? = "",
        /**
         * 发货公司
         */
        var deliverCompany: String? = "",
        var deliverTelephone: String? = "",
        var deliverPortId: String? = "",
        var takePortId: String? = "",
        var estimatePrice: String = "",
        var facilitatorId: String? = "",
        //海关鉴定
        var hs: String? = "",
        var isInsured: Int = 2,
        var numberOfCases: String? = "",
        var orderType: String? = "",
        var productName: String? = "",
        var productNameCn: String? = "",
        var quantity: String? = "",
        var quantityUnit: String = "1",
        var remark: String? = "",
        var totalPrice: String? = "",
        var unit: String? = "1",
        var unitPrice: String? = "",
        var volume: String? = "",
        var source: String? = "2",
        var weight: String? = ""
) : Parcelable{
    // Arguments map positionally onto the primary constructor. Each readString must sit at the
    // same position as its writeString. The two non-null properties, estimatePrice and
    // quantityUnit, use !!, which holds for parcels built by writeToParcel, since those values are
    // never null.
    constructor(parcel: Parcel) : this(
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
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            // product count followed by each product
            mutableListOf<CommitGoodInfoModel>().apply {
                // The item count is read first and the loop runs that many times. For example, a
                // count of 2 reads two product records, and a count of 0 leaves the list empty.
                repeat(parcel.readInt()) {
                    // This relies on CommitGoodInfoModel.CREATOR consuming exactly the bytes its
                    // writeToParcel produced. Otherwise the string that follows is read from the
                    // wrong offset.
                    add(CommitGoodInfoModel.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    // Returning 0 marks the parcel as carrying no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(couponId)
        parcel.writeString(attachments)
        parcel.writeString(cabinet)
        parcel.writeString(channelNo)
        parcel.writeString(consignee)
        parcel.writeString(receivingCompany)
        parcel.writeString(receivingTelephone)
        parcel.writeString(recipientAddress)
        parcel.writeString(recipientCity)
        parcel.writeString(postcode)
        parcel.writeString(consigneePic)
        parcel.writeString(goodsPic)
        parcel.writeString(consigner)
        // The size must come before the items so the constructor knows how many products to read.
        parcel.writeInt(productList.size)
        productList.forEach { model ->
            model.writeToParcel(parcel, 0)
        }
        parcel.writeString(declareElement)
        parcel.writeString(deliverAddress)
        parcel.writeString(deliverCompany)
        parcel.writeString(deliverTelephone)
        parcel.writeString(deliverPortId)
        parcel.writeString(takePortId)
        // Written as a non-null value, which matches the !! read in the constructor.
        parcel.writeString(estimatePrice)
        parcel.writeString(facilitatorId)
        parcel.writeString(hs)
        // isInsured is the only Int among the scalar fields. Its readInt slot must stay between
        // the hs and numberOfCases strings.
        parcel.writeInt(isInsured)
        parcel.writeString(numberOfCases)
        parcel.writeString(orderType)
        parcel.writeString(productName)
        parcel.writeString(productNameCn)
        parcel.writeString(quantity)
        parcel.writeString(quantityUnit)
        parcel.writeString(remark)
        parcel.writeString(totalPrice)
        parcel.writeString(unit)
        parcel.writeString(unitPrice)
        parcel.writeString(volume)
        parcel.writeString(source)
        parcel.writeString(weight)
    }

    // Naming the companion object CREATOR exposes the static CREATOR field that Parcelable
    // unmarshalling looks up.
    companion object CREATOR : Parcelable.Creator<ShipCommitRequestModel> {
        override fun createFromParcel(parcel: Parcel): ShipCommitRequestModel {
            return ShipCommitRequestModel(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<ShipCommitRequestModel?> {
            return arrayOfNulls(size)
        }
    }

}
