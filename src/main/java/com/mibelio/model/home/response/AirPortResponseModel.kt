/*
 * Carries airport details as nullable strings and implements Parcelable by hand so instances can
 * travel in Android Intents or Bundles. The nested Creator reads fields by position, so it must
 * match writeToParcel's seven-field order exactly.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

data class AirPortResponseModel(
    val airPortCode: String?,
    val airPortId: String?,
    val airPortName: String?,
    val airPortNameEn: String?,
    val country: String?,
    val key: String?,
    val region: String?,
) : Parcelable {

    /**
     * Writes fields in constructor order; nulls survive because readString returns null for them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(airPortCode)
        parcel.writeString(airPortId)
        parcel.writeString(airPortName)
        parcel.writeString(airPortNameEn)
        parcel.writeString(country)
        parcel.writeString(key)
        parcel.writeString(region)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AirPortResponseModel> {
        override fun createFromParcel(parcel: Parcel): AirPortResponseModel {
            // Reads the strings back in writing order, from airPortCode through region.
            return AirPortResponseModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AirPortResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android finds the static CREATOR field by name; JvmField exposes it as a real static
         * field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AirPortResponseModel> = Creator()
    }
}
