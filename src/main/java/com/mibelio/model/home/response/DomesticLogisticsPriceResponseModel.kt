/*
 * Carries a list of domestic logistics price entries across Android Parcel boundaries. The outer
 * model writes the list size and then each entry in turn. Its Parcel constructor reads that count
 * back and rebuilds that many entries through the nested CREATOR. Each entry writes its ten
 * nullable strings in a fixed order, and its Parcel constructor reads them back in the same order,
 * so both sides must change together.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

data class DomesticLogisticsPriceResponseModel(
    var list: List<DomesticLogisticPriceBean>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<DomesticLogisticPriceBean>().apply {
            // The loop consumes exactly the count written by writeToParcel; a count of 3 reads
            // three entry blocks, and 0 gives an empty list.
            repeat(parcel.readInt()) {
                add(DomesticLogisticPriceBean.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        // Entries are written back to back with no per-entry marker, so the reader depends on each
        // entry consuming its fields exactly.
        list.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    data class DomesticLogisticPriceBean(
        //渠道名称
        var channelName: String? = "",
        // 物流渠道
        var channelNo: String? = "",
        //渠道描述标题
        var details: String? = "",
        //渠道描述详情
        var longDetails: String? = "",
        //服务商id
        var facilitatorId: String? = "",
        //服务商名称
        var facilitatorName: String? = "",
        //预计时效
        var estimatedTime: String? = "",
        //负责人/联系方式
        var principalContact: String? = "",
        //是否支持保险
        var isInsurance: String? = "",
        //价格
        var price: String? = ""
    ) : Parcelable {
        /**
         * readString may return null, which the nullable properties accept; the "" defaults apply
         * only when a caller omits arguments, not here.
         */
        constructor(parcel: Parcel) : this(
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

        /**
         * Write order must match the Parcel constructor position by position; a new field goes at
         * the same index in both.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(channelName)
            parcel.writeString(channelNo)
            parcel.writeString(details)
            parcel.writeString(longDetails)
            parcel.writeString(facilitatorId)
            parcel.writeString(facilitatorName)
            parcel.writeString(estimatedTime)
            parcel.writeString(principalContact)
            parcel.writeString(isInsurance)
            parcel.writeString(price)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DomesticLogisticPriceBean> {
            override fun createFromParcel(parcel: Parcel): DomesticLogisticPriceBean {
                return DomesticLogisticPriceBean(parcel)
            }

            override fun newArray(size: Int): Array<DomesticLogisticPriceBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Lets Android rebuild the outer model, which reaches its entries through the nested CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<DomesticLogisticsPriceResponseModel> {
        override fun createFromParcel(parcel: Parcel): DomesticLogisticsPriceResponseModel {
            return DomesticLogisticsPriceResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<DomesticLogisticsPriceResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
