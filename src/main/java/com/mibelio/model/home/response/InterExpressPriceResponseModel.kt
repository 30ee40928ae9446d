/*
 * Lets a list of express price options travel through an Android Parcel. writeToParcel records the
 * item count, then each item's thirteen string fields in declaration order. createFromParcel reads
 * the count and rebuilds each item by reading those strings back in the same order, so the write
 * and read sequences must stay in step.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

data class InterExpressPriceResponseModel(
    var list: List<ExpressPriceModel>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix tells the reader how many items follow; an empty list writes 0 and
        // reads back as an empty list.
        parcel.writeInt(list.size)
        // Items are written back to back with no separator, so each must consume exactly its own
        // thirteen strings.
        list.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InterExpressPriceResponseModel> {
        override fun createFromParcel(parcel: Parcel): InterExpressPriceResponseModel {
            val list = mutableListOf<ExpressPriceModel>()
            val size = parcel.readInt()
            for (i in 0 until size){
                // Each call consumes the next thirteen strings, so a count of 2 reads 26 strings
                // in all.
                list.add(ExpressPriceModel.createFromParcel(parcel))
            }
            return InterExpressPriceResponseModel(list)
        }

        override fun newArray(size: Int): Array<InterExpressPriceResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null field is written as a null string and comes back as null, not as the empty default.
     */
    data class ExpressPriceModel(
        var channelName: String? = "",
        var channelNo: String? = "",
        var details: String? = "",
        var longDetails: String? = "",
        var facilitatorId: String? = "",
        var facilitatorName: String? = "",
        var price: String? = "",
        var timeHigh: String? = "",
        var estimatedTime: String? = "",
        var principalContact: String? = "",
        var timeLow: String? = "",
        var isInsurance: String? = "",
        var type: String? = ""
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The write order below must match the constructor argument order in createFromParcel;
            // swapping two lines swaps those values on read.
            parcel.writeString(channelName)
            parcel.writeString(channelNo)
            parcel.writeString(details)
            parcel.writeString(longDetails)
            parcel.writeString(facilitatorId)
            parcel.writeString(facilitatorName)
            parcel.writeString(price)
            parcel.writeString(timeHigh)
            parcel.writeString(estimatedTime)
            parcel.writeString(principalContact)
            parcel.writeString(timeLow)
            parcel.writeString(isInsurance)
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ExpressPriceModel> {
            override fun createFromParcel(parcel: Parcel): ExpressPriceModel {
                return ExpressPriceModel(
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
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ExpressPriceModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
