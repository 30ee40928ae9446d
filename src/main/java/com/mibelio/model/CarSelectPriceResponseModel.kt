/*
 * Holds a price quote for one vehicle type as nullable strings and flattens it into an Android
 * Parcel so it can be passed between components. writeToParcel writes all seventeen fields in
 * declaration order. CREATOR rebuilds an instance by reading them back by position in that same
 * order, so both lists must always change together.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to an empty string, but an instance rebuilt from a Parcel can hold nulls,
 * because readString returns null wherever a null was written.
 */
data class CarSelectPriceResponseModel(
    /**
     * LocalServiceCharge	本地服务费
     * TechnicalFee	技术服务费
     * carPrice	车辆价格
     * carTypeId	车型id
     * carTypeOne	车型名称
     * distance	距离
     * duration	时间
     */
    var LocalServiceCharge: String? = "",
    var TechnicalFee: String? = "",
    var carPrice: String? = "",
    var carTypeId: String? = "",
    var carTypeOne: String? = "",
    var distance: String? = "",
    var duration: String? = "",
    var lengthId: String? = "",
    var price: String? = "",
    var sharePrice: String? = "",       //拼车价格
    var shareFinalPrice: String? = "",           //拼车最终价格
    var startingFee: String? = "",            //起步价
    var discountPrice: String? = "",       //折扣价
    var epidemicPrice: String? = "",      //疫情加价
    var remotePrice: String? = "",        //偏远加价
    var freightTotalPrice: String? = "",          //总运费
    var freightPrice: String? = ""                //运费

) :Parcelable{

    /**
     * This field order is the parcel layout, so adding, removing or reordering a field needs the
     * same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(LocalServiceCharge)
        parcel.writeString(TechnicalFee)
        parcel.writeString(carPrice)
        parcel.writeString(carTypeId)
        parcel.writeString(carTypeOne)
        parcel.writeString(distance)
        parcel.writeString(duration)
        parcel.writeString(lengthId)
        parcel.writeString(price)
        parcel.writeString(sharePrice)
        parcel.writeString(shareFinalPrice)
        parcel.writeString(startingFee)
        parcel.writeString(discountPrice)
        parcel.writeString(epidemicPrice)
        parcel.writeString(remotePrice)
        parcel.writeString(freightTotalPrice)
        parcel.writeString(freightPrice)
    }

    /**
     * Zero means the contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarSelectPriceResponseModel> {
        override fun createFromParcel(parcel: Parcel): CarSelectPriceResponseModel {
            // Reads are positional and fill the constructor parameters in order,
            // LocalServiceCharge first and freightPrice last.
            return CarSelectPriceResponseModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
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

        /**
         * Every slot starts as null.
         */
        override fun newArray(size: Int): Array<CarSelectPriceResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
