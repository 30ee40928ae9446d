/*
 * Passes a list of price entries between Android components by flattening it into a Parcel and
 * rebuilding it. The outer model writes the list size and then each entry in turn. Each entry
 * writes its 22 nullable strings in declaration order. Reading follows the same path: the count
 * first, then that many entries, each reading its strings back in the same order. Both sides must
 * keep the exact same field order, or values land in the wrong properties.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

data class AirPriceResponseModel(var list: List<AirPriceModel>) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AirPriceResponseModel> {
        override fun createFromParcel(parcel: Parcel): AirPriceResponseModel {
            // The count comes first because writeToParcel writes list.size before any entry; a
            // count of 3 makes the loop below read three entries.
            val size = parcel.readInt()
            val list = ArrayList<AirPriceModel>(size)
            // The loop runs exactly size times and never uses its index; a count of 0 runs it zero
            // times and yields an empty list.
            for (i in size downTo 1) {
                // Each call reads exactly one entry's 22 strings from the parcel's current
                // position, leaving it at the start of the next entry.
                list.add(AirPriceModel.createFromParcel(parcel))
            }
            return AirPriceResponseModel(list)
        }

        override fun newArray(size: Int): Array<AirPriceResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        for (item in list) {
            // Each entry writes only its strings, so passing 0 instead of the incoming flags
            // changes nothing in the output.
            item.writeToParcel(parcel, 0)
        }
    }

    /**
     * Every field defaults to an empty string but may also hold null.
     */
    data class AirPriceModel(
        var isInsurance: String? = "",
        var channelName: String? = "",
        var channelNo: String? = "",
        var date: String? = "",
        var endDate: String? = "",
        var facilitatorId: String? = "",
        var facilitatorName: String? = "",
        var isTop: String? = "",
        var marketing: String? = "",
        var startPort: String? = "",
        var startId: String? = "",
        var midPort: String? = "",
        var price: String? = "",
        var principalContact: String? = "",
        var remarks: String? = "",
        var longDetails: String? = "",
        var shipDay: String? = "",
        var shipName: String? = "",
        var startDate: String? = "",
        var voyage: String? = "",
        var voyageHigh: String? = "",
        var voyageLow: String? = ""
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<AirPriceModel> {
            override fun createFromParcel(parcel: Parcel): AirPriceModel {
                // Arguments are positional, so the n-th readString fills the n-th declared
                // property, matching the write order in writeToParcel. A null written by
                // writeString is read back as null, so null fields survive the round trip.
                return AirPriceModel(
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

            override fun newArray(size: Int): Array<AirPriceModel?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Adding a field means adding one write here and one read in createFromParcel at the same
         * position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(isInsurance)
            parcel.writeString(channelName)
            parcel.writeString(channelNo)
            parcel.writeString(date)
            parcel.writeString(endDate)
            parcel.writeString(facilitatorId)
            parcel.writeString(facilitatorName)
            parcel.writeString(isTop)
            parcel.writeString(marketing)
            parcel.writeString(startPort)
            parcel.writeString(startId)
            parcel.writeString(midPort)
            parcel.writeString(price)
            parcel.writeString(principalContact)
            parcel.writeString(remarks)
            parcel.writeString(longDetails)
            parcel.writeString(shipDay)
            parcel.writeString(shipName)
            parcel.writeString(startDate)
            parcel.writeString(voyage)
            parcel.writeString(voyageHigh)
            parcel.writeString(voyageLow)
        }
    }
}
