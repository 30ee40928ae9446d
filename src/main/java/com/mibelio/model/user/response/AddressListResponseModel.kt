/*
 * Carries one address record and lets Android copy it across components through a Parcel.
 * writeToParcel writes the eleven fields in constructor order, and CREATOR.createFromParcel reads
 * them back in exactly that order. A Parcel has no field names, so adding, removing or reordering
 * a field on one side without the other shifts every later value.
 */
package com.mibelio.model.user.response

import android.os.Parcel
import android.os.Parcelable

data class AddressListResponseModel(
    val addTime: String?,
    val address: String?,
    val addressId: String,
    val company: String?,
    val country: String?,
    val recipientCity: String?,
    val linkman: String?,
    val phone: String?,
    val postcode: String?,
    val transportType: Int,
    val type: String?
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(this@AddressListResponseModel.addTime)
            writeString(this@AddressListResponseModel.address)
            writeString(this@AddressListResponseModel.addressId)
            writeString(this@AddressListResponseModel.company)
            writeString(this@AddressListResponseModel.country)
            writeString(this@AddressListResponseModel.recipientCity)
            writeString(this@AddressListResponseModel.linkman)
            writeString(this@AddressListResponseModel.phone)
            writeString(this@AddressListResponseModel.postcode)
            // transportType is the only Int, so the reader must call readInt at this same
            // position.
            writeInt(this@AddressListResponseModel.transportType)
            writeString(this@AddressListResponseModel.type)
        }
    }

    companion object CREATOR : Parcelable.Creator<AddressListResponseModel> {
        override fun createFromParcel(parcel: Parcel): AddressListResponseModel {
            with(parcel) {
                // addressId is non-null, so readString()!! throws if the parcel held null there,
                // while the other strings may come back null.
                return AddressListResponseModel(
                    readString(),
                    readString(),
                    readString()!!,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readInt(),
                    readString()
                )
            }
        }

        /**
         * The framework calls this to build typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<AddressListResponseModel?> {
            return arrayOfNulls(size)
        }
    }

}
