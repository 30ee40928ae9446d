/*
 * Holds a warehouse's address and contact strings so Android components can pass it through a
 * Parcel. writeToParcel writes the nine fields in declaration order, and CREATOR reads them back
 * in that same order. If a field is added or reordered, both sides must change together.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

data class WareHouseModel(
    val area: String?,
    val city: String?,
    val detail: String?,
    val emsCode: String?,
    val name: String?,
    val phone: String?,
    val province: String?,
    val wareName: String?,
    val warehouseId: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeString(city)
        parcel.writeString(detail)
        parcel.writeString(emsCode)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(province)
        parcel.writeString(wareName)
        parcel.writeString(warehouseId)
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WareHouseModel> {
        override fun createFromParcel(parcel: Parcel): WareHouseModel {
            // A field written as null is read back as null by readString, which is why every
            // property is nullable.
            return WareHouseModel(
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

        override fun newArray(size: Int): Array<WareHouseModel?> {
            return arrayOfNulls(size)
        }
    }
}
