/*
 * Carries a station-style record between Android components as a Parcelable. writeToParcel
 * flattens the eight properties into a Parcel, and CREATOR rebuilds an instance by reading them
 * back in the same sequence.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

data class ReceiveSendModel constructor(
    var append: String? = "",
    var codeTwo: String? = "",
    var id: Int = 0,
    var jcCode: String? = "",
    var jcEngliSh: String? = "",
    var jcName: String? = "",
    var nameCN: String? = "",
    var nameEN: String? = ""
) : Parcelable {
    // *****************************************************************************************
    // 以下方法完成 Parcelable 接口读写(序列化), 读写须按相同顺序
    //写入序列化
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(append)
        parcel.writeString(codeTwo)
        // id is the only Int and sits third, so createFromParcel must call readInt third or every
        // later string would be read from the wrong slot.
        parcel.writeInt(id)
        parcel.writeString(jcCode)
        parcel.writeString(jcEngliSh)
        parcel.writeString(jcName)
        parcel.writeString(nameCN)
        parcel.writeString(nameEN)
    }

    /**
     * Zero signals that the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Android finds the unparceling factory through a static field named CREATOR, which this named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<ReceiveSendModel> {
        //读出序列化
        override fun createFromParcel(parcel: Parcel): ReceiveSendModel {
            // readString may return null, which the nullable String? properties accept instead of
            // their empty-string defaults.
            return ReceiveSendModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ReceiveSendModel?> {
            // The slots start as null for Parcel to fill when it reads an array of this type.
            return arrayOfNulls(size)
        }
    }
    // *****************************************************************************************

}
