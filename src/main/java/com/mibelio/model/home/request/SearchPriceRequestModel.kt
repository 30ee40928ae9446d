/*
 * Holds the inputs of a price search request as thirty nullable strings and lets the object travel
 * between Android components through a Parcel. writeToParcel writes every field in constructor
 * order, and CREATOR rebuilds the object by reading the same number of strings back positionally.
 * The two lists must stay in the same order and length, or values shift into the wrong fields.
 */
package com.mibelio.model.home.request

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property defaults to an empty string only when a Kotlin caller omits it. A field set to
 * null is written as null and read back as null, so consumers must still handle null after a round
 * trip.
 */
data class SearchPriceRequestModel(
    var cabinet: String? = "", //舱位
    var channelNo: String? = "", //渠道编号
    var channelType: String? = "", //渠道类型
    var countryId: String? = "", //国家id
    var deliverAirportId: String? = "", //派送机场id
    var deliverPortId: String? = "", //派送码头id
    var endId: String? = "", //目的地id
    var endPlace: String? = "", //目的地
    var endPort: String? = "", //目的地港口
    var estimatePrice: String? = "", //预估价值
    var isInsured: String? = "", //是否保价
    var number: String? = "", //商品总数量
    var packageType: String? = "", //打包类型
    var pickupType: String? = "", //提货方式
    var sendType: String? = "", //派送方式
    var startId: String? = "", //出发地id
    var startPlace: String? = "", //出发地
    var startPort: String? = "", //出发地港口
    var takeAirportId: String? = "", //提货机场id
    var takePortId: String? = "", //提货码头id
    var totalPrice: String? = "", //总货值
    var totalVolume: String? = "", //总体积
    var totalWeight: String? = "", //总重量
    var twId: String? = "", //入仓id
    var valueAddedServices: String? = "", //增值服务
    var couponId: String? = "",
    var orderNo: String? = "",
    var shipAddress: String? = "",
    var whNo: String? = "",
    var warehouseType: String? = ""
) : Parcelable {
    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags are ignored. The write order here is the contract that createFromParcel relies on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cabinet)
        parcel.writeString(channelNo)
        parcel.writeString(channelType)
        parcel.writeString(countryId)
        parcel.writeString(deliverAirportId)
        parcel.writeString(deliverPortId)
        parcel.writeString(endId)
        parcel.writeString(endPlace)
        parcel.writeString(endPort)
        parcel.writeString(estimatePrice)
        parcel.writeString(isInsured)
        parcel.writeString(number)
        parcel.writeString(packageType)
        parcel.writeString(pickupType)
        parcel.writeString(sendType)
        parcel.writeString(startId)
        parcel.writeString(startPlace)
        parcel.writeString(startPort)
        parcel.writeString(takeAirportId)
        parcel.writeString(takePortId)
        parcel.writeString(totalPrice)
        parcel.writeString(totalVolume)
        parcel.writeString(totalWeight)
        parcel.writeString(twId)
        parcel.writeString(valueAddedServices)
        parcel.writeString(couponId)
        parcel.writeString(orderNo)
        parcel.writeString(shipAddress)
        parcel.writeString(whNo)
        parcel.writeString(warehouseType)
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field it requires on
     * every Parcelable class.
     */
    companion object CREATOR : Parcelable.Creator<SearchPriceRequestModel> {
        override fun createFromParcel(parcel: Parcel): SearchPriceRequestModel {
            // The arguments are matched by position: the first readString fills cabinet and the
            // thirtieth fills warehouseType. A new property therefore needs a write and a read in
            // the same slot, or every later value moves by one.
            return SearchPriceRequestModel(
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
            )
        }

        /**
         * The array starts as all nulls, and the framework fills in the elements.
         */
        override fun newArray(size: Int): Array<SearchPriceRequestModel?> {
            return arrayOfNulls(size)
        }
    }


}
