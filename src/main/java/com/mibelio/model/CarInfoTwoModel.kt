/*
 * Holds one vehicle record of eleven string fields and carries it through an Android Parcel.
 * writeToParcel writes the fields in declaration order, and the Creator exposed as CREATOR
 * rebuilds the record by reading them back in that same order.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

data class CarInfoTwoModel(
        val childOne:String="",
        val chlid_id:String="",
        val end_load:String?="",
        val end_volume:String?="",
        val id:String="",
        val length:String="",
        val nuclear_load:String?="",
        val picture:String="",
        val start_load:String?="",
        val volume:String?="",
        val zc_car_carName:String=""

):Parcelable{
    companion object {
        /**
         * JvmField makes CREATOR a static Java field, which is the name Android looks up to
         * rebuild Parcelable objects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CarInfoTwoModel> = Creator()
    }
    class Creator :Parcelable.Creator<CarInfoTwoModel>{
        override fun createFromParcel(parcel: Parcel): CarInfoTwoModel {
            // Reads by position, so each readString must match the writeString at the same place;
            // the !! reads fill the non-null fields, and the plain reads fill the nullable load
            // and volume fields.
            return CarInfoTwoModel(parcel.readString()!!,parcel.readString()!!,parcel.readString(),
                    parcel.readString(),parcel.readString()!!,parcel.readString()!!,
                    parcel.readString(),parcel.readString()!!,parcel.readString(),
                    parcel.readString(),parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<CarInfoTwoModel?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(childOne)
        parcel.writeString(chlid_id)
        parcel.writeString(end_load)
        parcel.writeString(end_volume)
        parcel.writeString(id)
        parcel.writeString(length)
        parcel.writeString(nuclear_load)
        parcel.writeString(picture)
        parcel.writeString(start_load)
        parcel.writeString(volume)
        parcel.writeString(zc_car_carName)
    }
}
