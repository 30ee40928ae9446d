/*
 * Holds the fields of an address to add or edit and lets the object be written to and rebuilt from
 * an Android Parcel. writeToParcel writes the twelve strings in declaration order, and CREATOR
 * reads them back by position in that same order, so both lists must change together.
 */
package com.mibelio.model.user.request

import android.os.Parcel
import android.os.Parcelable

data class AddEditAddressRequestModel(
        var addressId: String? = "",
        var company: String? = "",
        var detailedAddress: String? = "",
        var facilitatorId: String? = "",
        var linkman: String? = "",
        var phone: String? = "",
        var postcode: String? = "",
        var recipientCity: String? = "",
        var transportType: String? = "",
        var type: String? = "",
        var Lat: String? = "",
        var Lng: String? = ""
):Parcelable {

    /**
     * Every field is written even when null, so a null goes through the parcel and comes back as
     * null rather than as the default empty string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(addressId)
        dest.writeString(company)
        dest.writeString(detailedAddress)
        dest.writeString(facilitatorId)
        dest.writeString(linkman)
        dest.writeString(phone)
        dest.writeString(postcode)
        dest.writeString(recipientCity)
        dest.writeString(transportType)
        dest.writeString(type)
        dest.writeString(Lat)
        dest.writeString(Lng)
    }

    companion object CREATOR : Parcelable.Creator<AddEditAddressRequestModel> {
        override fun createFromParcel(parcel: Parcel): AddEditAddressRequestModel {
            // Arguments are positional: the first read fills addressId and the twelfth fills Lng,
            // so reordering the fields or the writes shifts every value.
            return AddEditAddressRequestModel(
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
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<AddEditAddressRequestModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
