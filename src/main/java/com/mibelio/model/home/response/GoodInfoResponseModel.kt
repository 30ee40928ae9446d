/*
 * Holds a list of product lines, each with names, quantity, prices, a price-unit code, customs
 * fields and a selection flag. Each line can pass through an Android Parcel: writeToParcel writes
 * its fields in a fixed order and CREATOR reads them back in that order.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

data class GoodInfoResponseModel(
    var list: List<ProjectBean>
) {
    data class ProjectBean(
        val productNameEn: String,
        var productNameCn: String,
        var quantity: String,
        var quantityUnit: String,
        var unitPrice: String,
        var totalPrice: String,
        var priceUnit: String,
        var hs: String,
        var declareFactor: String,
        var sourceArea: String,
        var isSelect: Boolean
    ) :Parcelable{
        /**
         * Maps the priceUnit code to a currency label, for example "2" gives "USD"; any other code
         * gives an empty string.
         */
        fun getPriceDw(): String {
            when (priceUnit) {
                "1" -> {
                    return "RMB"
                }
                "2" -> {
                    return "USD"
                }
                "3" -> {
                    return "EUR"
                }
            }
            return  ""
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here must match the read order in createFromParcel, since a Parcel is read
         * back in sequence with no field names.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(productNameEn)
            parcel.writeString(productNameCn)
            parcel.writeString(quantity)
            parcel.writeString(quantityUnit)
            parcel.writeString(unitPrice)
            parcel.writeString(totalPrice)
            parcel.writeString(priceUnit)
            parcel.writeString(hs)
            parcel.writeString(declareFactor)
            parcel.writeString(sourceArea)
            // The flag is stored as 1 or 0 and read back as true for any nonzero value.
            parcel.writeInt(if (isSelect) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ProjectBean> {
            override fun createFromParcel(parcel: Parcel): ProjectBean {
                // Arguments follow the constructor order, which is also the write order; each !!
                // throws NullPointerException if a string reads back as null.
                return ProjectBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ProjectBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
