/*
 * Holds the sender, receiver, package and scheduling details of an express order as nullable
 * strings, and carries them between Android components through a Parcel. writeToParcel writes all
 * 23 fields in declaration order, and CREATOR rebuilds an instance by reading them back in that
 * same order straight into the constructor. Reading is positional, so the write order, the read
 * order and the constructor parameter order must stay in step.
 */
package com.mibelio.model.home.request

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to an empty string except channelTag, which defaults to a fixed non-empty
 * tag. These defaults apply only when the constructor omits an argument, never when an instance is
 * read from a Parcel.
 */
data class ExpressCommitRequestModel(
        var channelTag: String? = "智能",
        var insured: String? = "",
        var packageCount: String? = "",
        var receiver: String? = "",
        var receiverMobile: String? = "",
        var receiveProvince: String? = "",
        var receiveCity: String? = "",
        var receiveCounty: String? = "",
        var receiveLocation: String? = "",
        var sender: String? = "",
        var senderMobile: String? = "",
        var senderProvince: String? = "",
        var senderCity: String? = "",
        var senderCounty: String? = "",
        var senderLocation: String? = "",
        var sortType: String? = "",
        var vloumHeight: String? = "",
        var vloumLong: String? = "",
        var vloumWidth: String? = "",
        var weight: String? = "",
        var remark: String? = "",
        var appointTime: String? = "",
        var itemName: String? = ""
) : Parcelable {
        // Area codes, video code and goods value that OrderCommitExpressActivity sets; not parcelled.
        var startCode: String? = null
        var endCode: String? = null
        var videoCode: String? = null
        var goodValue: String? = null

        /**
         * A null field is written as a null string and reads back as null, so nullness survives
         * the round trip. A new field needs a write here and a read at the same position in
         * createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(channelTag)
                parcel.writeString(insured)
                parcel.writeString(packageCount)
                parcel.writeString(receiver)
                parcel.writeString(receiverMobile)
                parcel.writeString(receiveProvince)
                parcel.writeString(receiveCity)
                parcel.writeString(receiveCounty)
                parcel.writeString(receiveLocation)
                parcel.writeString(sender)
                parcel.writeString(senderMobile)
                parcel.writeString(senderProvince)
                parcel.writeString(senderCity)
                parcel.writeString(senderCounty)
                parcel.writeString(senderLocation)
                parcel.writeString(sortType)
                parcel.writeString(vloumHeight)
                parcel.writeString(vloumLong)
                parcel.writeString(vloumWidth)
                parcel.writeString(weight)
                parcel.writeString(remark)
                parcel.writeString(appointTime)
                parcel.writeString(itemName)
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<ExpressCommitRequestModel> {
                /**
                 * Each readString fills the next constructor parameter, so the first value lands
                 * in channelTag and the twenty-third in itemName. A missing or extra read shifts
                 * every later field.
                 */
                override fun createFromParcel(parcel: Parcel): ExpressCommitRequestModel {
                        return ExpressCommitRequestModel(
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

                /**
                 * Slots in the returned array start as null.
                 */
                override fun newArray(size: Int): Array<ExpressCommitRequestModel?> {
                        return arrayOfNulls(size)
                }

        }

}
