/*
 * Carries a list of freeze records across Android Parcels. The outer model writes the list length
 * and then each FreezeBean in turn. Its creator reads the length back and rebuilds that many beans
 * from the same parcel, so writing and reading must stay in step. Each bean writes its six strings
 * in one fixed order.
 */
package com.mibelio.model.user.response

import android.os.Parcel
import android.os.Parcelable

data class FreezeDetailResponseModel(
    var list: MutableList<FreezeBean>
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many beans to read; an empty list
        // writes only 0 and reads back as an empty list.
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel,0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<FreezeDetailResponseModel> {
        override fun createFromParcel(parcel: Parcel): FreezeDetailResponseModel {
            val size = parcel.readInt()
            val list = MutableList(size) {
                FreezeBean.createFromParcel(parcel)
            }
            return FreezeDetailResponseModel(list)
        }

        override fun newArray(size: Int): Array<FreezeDetailResponseModel?> {
            return arrayOfNulls(size)
        }
    }
    data class FreezeBean(
        var updateTime: String? = "",
        var status: String? = "",
        var amount: String? = "",
        var reason: String? = "",
        var title: String? = "",
        var withdrawChannel: String? = ""
    ):Parcelable {
        /**
         * Write order must match the argument order in createFromParcel, since values are read
         * back by position; a null string is written and read back as null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(updateTime)
            parcel.writeString(status)
            parcel.writeString(amount)
            parcel.writeString(reason)
            parcel.writeString(title)
            parcel.writeString(withdrawChannel)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FreezeBean> {
            override fun createFromParcel(parcel: Parcel): FreezeBean {
                return FreezeBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FreezeBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
