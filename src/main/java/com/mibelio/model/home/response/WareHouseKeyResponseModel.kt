/*
 * Holds one warehouse's key details and lets Android pass them between components as a Parcelable.
 * writeToParcel writes the nine strings in declaration order, and the Parcel constructor reads
 * them back in that same order, so the two must always change together.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

/**
 *
 *     desc   : 首页模块数据类
 */
data class WareHouseKeyResponseModel(
    /**
     * 所属区域
     */
    val area: String?,
    /**
     * 所属城市
     */
    val city: String?,
    /**
     * 仓库详细地址
     */
    val detail: String?,
    /**
     * 负责人
     */
    val head: String?,
    /**
     * 负责人电话
     */
    val phone: String?,
    /**
     * 所属省
     */
    val province: String?,
    /**
     * 备注
     */
    val remarks: String?,
    /**
     * 仓库id
     */
    val twId: String,
    /**
     * 仓库名
     */
    val warehouseName: String,
    ) : Parcelable {
    /**
     * Rebuilds an instance from a parcel written by writeToParcel. The last two reads must be
     * non-null, because a null at either position throws a NullPointerException through the !!
     * operator.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeString(city)
        parcel.writeString(detail)
        parcel.writeString(head)
        parcel.writeString(phone)
        parcel.writeString(province)
        parcel.writeString(remarks)
        parcel.writeString(twId)
        parcel.writeString(warehouseName)
    }

    /**
     * Returns zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that it compiles to the static CREATOR field that Android looks up when
     * unparceling this type.
     */
    companion object CREATOR : Parcelable.Creator<WareHouseKeyResponseModel> {
        override fun createFromParcel(parcel: Parcel): WareHouseKeyResponseModel {
            return WareHouseKeyResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<WareHouseKeyResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
