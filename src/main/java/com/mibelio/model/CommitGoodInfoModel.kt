/*
 * One product line of an order being committed: names, quantity and unit, prices and price unit,
 * customs code, declaration elements and origin. Written to a Parcel in field order, and read back
 * in the same order by CREATOR.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

data class CommitGoodInfoModel(
    var productNameCn: String = "",
    var productNameEn: String = "",
    var quantity: String = "",
    var quantityUnit: String = "",
    var unitPrice: String = "",
    var totalPrice: String = "",
    var priceUnit: String = "",
    var hs: String = "",
    var declareFactor: String = "",
    var sourceArea: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productNameCn)
        parcel.writeString(productNameEn)
        parcel.writeString(quantity)
        parcel.writeString(quantityUnit)
        parcel.writeString(unitPrice)
        parcel.writeString(totalPrice)
        parcel.writeString(priceUnit)
        parcel.writeString(hs)
        parcel.writeString(declareFactor)
        parcel.writeString(sourceArea)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CommitGoodInfoModel> {
        override fun createFromParcel(parcel: Parcel): CommitGoodInfoModel = CommitGoodInfoModel(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<CommitGoodInfoModel?> = arrayOfNulls(size)
    }
}
