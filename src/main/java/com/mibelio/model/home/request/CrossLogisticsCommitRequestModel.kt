/*
 * Carries an order request's text, number and product-list fields between Android components as a
 * Parcelable. writeToParcel writes every field in declaration order, with productList written as a
 * count followed by each item's own parcel form. The private Parcel constructor reads the values
 * back in exactly that order, and CREATOR hands that constructor to the framework. Parcels carry
 * no field names, so adding, removing or reordering a field means changing both sides together, or
 * every later value lands in the wrong property.
 */
package com.mibelio.model.home.request

import android.os.Parcel
import android.os.Parcelable
import com.mibelio.model.CommitGoodInfoModel

/**
 * Every property has a default, so a no-argument instance can be built and filled in piece by
 * piece. quantityUnit, estimatePrice, timeHigh and timeLow are the only non-null strings, and the
 * parcel constructor depends on that.
 */
data class CrossLogisticsCommitRequestModel(

    var orderNo:String? = "",
    var couponId:String? = "",
    var appointmentPickDate:String? = "",
    var consigneePic:String? = "",
    var goodsPic:String? = "",
    var packageType:String? = "",
    var attachments:String? = "",
    var channelNo:String? = "",
    var consignee:String? = "",
    var consigner:String? = "",
    var declareElement:String? = "",
    var deliverAddress:String? = "",
    var deliverCompany:String? = "",
    var deliverTelephone:String? = "",
    var deliveryType:Int = 1,
    var countryId:String? = "",
    var facilitatorId:String? = "",
    var hs:String? = "",
    var invoiceMsg:String? = "",
    var isInsured:Int = 2,
    var recipientCity:String? = "",
    var numberOfCases:String? = "",
    var orderType:String? = "",
    var postcode:String? = "",
    var productName:String? = "",
    var productNameCn:String? = "",
    var quantity:String? = "",
    var quantityUnit:String = "1",
    var receivingCompany:String? = "",
    var receivingTelephone:String? = "",
    var recipientAddress:String? = "",
    var remark:String? = "",
    var totalPrice:String? = "",
    var unit:String? = "1",
    var unitPrice:String? = "",
    var valueAddedServices:Int = 0,
    var estimatePrice:String = "",
    var timeHigh:String = "",
    var timeLow:String = "",
    var volume:String? = "",
    var warehouseId:String? = "",
    var weight:String? = "",
    var productList:MutableList<CommitGoodInfoModel> = mutableListOf(),
    var whNo:String? = "",
    var source:String? = "2",
    var warehouseType:String? = "",
    var warehouseCode: String? = ""
) : Parcelable {
    // Arguments are matched by position to the primary constructor, so each read must line up with
    // the matching write in writeToParcel. The four `!!` reads sit where the non-null strings were
    // written, and would throw NullPointerException if a null string were found there.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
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
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        mutableListOf<CommitGoodInfoModel>().apply {
            // This count comes from writeInt(productList.size). A count of zero skips the loop and
            // leaves an empty list.
            val length = parcel.readInt()
            for (index in 0 until length){
                // The items share the same parcel, so each call must consume exactly the bytes
                // that item's writeToParcel produced, or the whNo, source, warehouseType and
                // warehouseCode reads that follow would be misaligned.
                add(CommitGoodInfoModel.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    // Zero says the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The flags argument is not used for any field.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(orderNo)
            writeString(couponId)
            writeString(appointmentPickDate)
            writeString(consigneePic)
            writeString(goodsPic)
            writeString(packageType)
            writeString(attachments)
            writeString(channelNo)
            writeString(consignee)
            writeString(consigner)
            writeString(declareElement)
            writeString(deliverAddress)
            writeString(deliverCompany)
            writeString(deliverTelephone)
            // Int fields are written with writeInt at their slot, and the constructor reads that
            // slot with readInt, so changing a field's type means changing both calls.
            writeInt(deliveryType)
            writeString(countryId)
            writeString(facilitatorId)
            writeString(hs)
            writeString(invoiceMsg)
            writeInt(isInsured)
            writeString(recipientCity)
            writeString(numberOfCases)
            writeString(orderType)
            writeString(postcode)
            writeString(productName)
            writeString(productNameCn)
            writeString(quantity)
            writeString(quantityUnit)
            writeString(receivingCompany)
            writeString(receivingTelephone)
            writeString(recipientAddress)
            writeString(remark)
            writeString(totalPrice)
            writeString(unit)
            writeString(unitPrice)
            writeInt(valueAddedServices)
            writeString(estimatePrice)
            writeString(timeHigh)
            writeString(timeLow)
            writeString(volume)
            writeString(warehouseId)
            writeString(weight)
            // The inner apply keeps dest as its receiver, so this@apply is the same Parcel. For
            // example, two products write 2 and then two item blocks, one after the other.
            apply {
                writeInt(productList.size)
                for (index in productList.indices){
                    // Each item gets flag 0 whatever flags this call received.
                    productList[index].writeToParcel(this@apply,0)
                }
            }
            writeString(whNo)
            writeString(source)
            writeString(warehouseType)
            writeString(warehouseCode)
        }
    }

    // Naming the companion CREATOR makes it a static field called CREATOR on the class, which is
    // what Parcel looks up when it rebuilds the object.
    companion object CREATOR : Parcelable.Creator<CrossLogisticsCommitRequestModel> {
        override fun createFromParcel(parcel: Parcel): CrossLogisticsCommitRequestModel {
            return CrossLogisticsCommitRequestModel(parcel)
        }

        /**
         * The array holds only nulls, and the framework fills in its slots.
         */
        override fun newArray(size: Int): Array<CrossLogisticsCommitRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
