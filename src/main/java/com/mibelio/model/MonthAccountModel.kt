/*
 * Immutable monthly-account record that Android can pass between components through hand-written
 * Parcel code, which writes and reads its fields in one fixed order.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

data class MonthAccountModel(
    val id:String,
    val billingCycle:String?,
    val useMoney:String?,
    val state:Int
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(id)
            writeString(billingCycle)
            writeString(useMoney)
            writeInt(state)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MonthAccountModel> {
        override fun createFromParcel(parcel: Parcel): MonthAccountModel {
            // Reads fields in the same order writeToParcel wrote them; id is asserted non-null, so
            // a null first string throws.
            return MonthAccountModel(parcel.readString()!!,parcel.readString(),parcel.readString(),parcel.readInt())
        }

        override fun newArray(size: Int): Array<MonthAccountModel?> {
            return arrayOfNulls(size)
        }
    }
}
