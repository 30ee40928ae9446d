/*
 * Holds the sender, receiver, location and goods fields of a city errand search request, and lets
 * Android pass it between components as a Parcelable. writeToParcel flattens every property in
 * constructor order. The nested Creator, exposed through CREATOR, rebuilds the object by reading
 * that same sequence back into the constructor, so the two lists must always change together.
 */
package com.mibelio.model.home.request

import android.os.Parcel
import android.os.Parcelable

/**
 * Defaults are "0" for fid and orderSource, 1 for goodsType and empty strings for everything else;
 * coordinates are kept as strings.
 */
data class CityErrandSearchRequestModel(
    var fid: String = "0",
    var orderSource: String = "0",
    var sender: String = "",//发货人姓名
    var senderMobile: String = "",
    var senderLocation: String = "",//发货地址
    var senderAddress: String = "",
    var receiver: String = "",//收货人姓名
    var receiverMobile: String = "",
    var receiveLocation: String = "",//收货人地址
    var receiveAddress: String = "",
    var weight: String = "",
    var goodsType: Int = 1,//物品类型
    var senderLat: String = "",//发货人纬度
    var senderLng: String = "",//发货人经度
    var receiveLat: String = "",//收货人纬度
    var receiveLgt: String = "",//收货人经度
    var senderProvince: String = "",
    var senderCity: String = "",
    var senderCounty: String = "",
    var receiveProvince: String = "",
    var receiveCity: String = "",
    var receiveCounty: String = "") : Parcelable {
    /**
     * This order is the parcel layout: 11 strings, then goodsType as an Int, then 10 strings.
     * Creator reads by position, so inserting or reordering a field shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fid)
        parcel.writeString(orderSource)
        parcel.writeString(sender)
        parcel.writeString(senderMobile)
        parcel.writeString(senderLocation)
        parcel.writeString(senderAddress)
        parcel.writeString(receiver)
        parcel.writeString(receiverMobile)
        parcel.writeString(receiveLocation)
        parcel.writeString(receiveAddress)
        parcel.writeString(weight)
        parcel.writeInt(goodsType)
        parcel.writeString(senderLat)
        parcel.writeString(senderLng)
        parcel.writeString(receiveLat)
        parcel.writeString(receiveLgt)
        parcel.writeString(senderProvince)
        parcel.writeString(senderCity)
        parcel.writeString(senderCounty)
        parcel.writeString(receiveProvince)
        parcel.writeString(receiveCity)
        parcel.writeString(receiveCounty)
    }

    /**
     * Zero, since no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CityErrandSearchRequestModel> {
        override fun createFromParcel(parcel: Parcel): CityErrandSearchRequestModel {
            // Each readString is forced non-null with !!, so a null string in the parcel throws
            // instead of producing a model. The twelfth argument uses readInt to match goodsType.
            return CityErrandSearchRequestModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<CityErrandSearchRequestModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CityErrandSearchRequestModel> = Creator()
    }
}
