/*
 * Holds one address record, with optional airport, maritime port and region fields, and lets
 * Android pass it between components in a Parcel. writeToParcel flattens all twenty fields in
 * declaration order, and CREATOR rebuilds an instance through the private Parcel constructor,
 * which must read them back in that same order.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

data class AddressQueryModel(
        val addressType: Int,
        val airport: String?,
        val airportCode: String?,
        val airportEn: String?,
        val area: String?,
        val city: String?,
        val company: String,
        val countries: String,
        val countriesEn: String,
        val detailed: String,
        val id: Int,
        val maritimePort: String?,
        val maritimePortCode: String?,
        val maritimePortEn: String?,
        val name: String,
        val phone: String,
        val postcode: String,
        val province: String?,
        val sendReceive: Int,
        val uid: Int
) : Parcelable {
    /**
     * Zero means the Parcel carries no special objects such as file descriptors; every field is an
     * Int or a String.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is ignored because nothing nested is written. Adding or moving a field
     * means changing this list and the Parcel constructor together, or later fields are read into
     * the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(addressType)
            writeString(airport)
            writeString(airportCode)
            writeString(airportEn)
            writeString(area)
            writeString(city)
            writeString(company)
            writeString(countries)
            writeString(countriesEn)
            writeString(detailed)
            writeInt(id)
            writeString(maritimePort)
            writeString(maritimePortCode)
            writeString(maritimePortEn)
            writeString(name)
            writeString(phone)
            writeString(postcode)
            writeString(province)
            writeInt(sendReceive)
            writeInt(uid)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when it
         * unparcels the class.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressQueryModel> {
            override fun createFromParcel(source: Parcel): AddressQueryModel = AddressQueryModel(source)
            override fun newArray(size: Int): Array<AddressQueryModel?> = arrayOfNulls(size)
        }
    }

    /**
     * The !! reads match the non-null properties and throw NullPointerException if the Parcel
     * holds null in that position.
     */
    private constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readInt(),
            source.readInt()
    )
}
