/*
 * Describes a selectable car entry and makes it Parcelable so it can be passed between Android
 * components.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

data class CarInfoThreeModel(var zc_car_child_id: String="", var zc_car_carName: String="",var id:String="",var isSelect:Boolean = false):Parcelable{

    /**
     * Write order must match createFromParcel's read order, and isSelect is stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zc_car_child_id)
        parcel.writeString(zc_car_carName)
        parcel.writeString(id)
        parcel.writeInt(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CarInfoThreeModel> {
        override fun createFromParcel(parcel: Parcel): CarInfoThreeModel {
            // Any nonzero Int restores isSelect as true, and !! throws on a null string.
            return CarInfoThreeModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CarInfoThreeModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CarInfoThreeModel> = Creator()
    }


}
