/*
 * Carries a list of warehouse price entries as a Parcelable. writeToParcel writes the list length
 * and then each entry's own fields. The Parcel constructor reads the length and calls the nested
 * bean's CREATOR that many times, so both sides must stay in step.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

/**
 *
 *     desc   : 首页模块数据类
 */
data class WareHousePriceResponseModel(
    var list: List<WareHousePriceBean>
) : Parcelable {
    /**
     * Builds a fresh ArrayList from the parcel. For example, a written count of 2 leads to two
     * createFromParcel calls that consume 20 strings, and a count of 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        arrayListOf<WareHousePriceBean>().apply {
            repeat(times = parcel.readInt()) {
                add(element = WareHousePriceBean.CREATOR.createFromParcel(parcel))
            }
        },
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each entry is written inline rather than through writeParcelable, so no class name is stored
     * and the reader must already know that every entry is a WareHousePriceBean.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        list.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object CREATOR : Parcelable.Creator<WareHousePriceResponseModel> {
        override fun createFromParcel(parcel: Parcel): WareHousePriceResponseModel {
            return WareHousePriceResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<WareHousePriceResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 仓库信息
     */
    data class WareHousePriceBean(
        /**
         * 渠道名称
         */
        var channelName: String? = "",
        /**
         * 渠道号
         */
        var channelNo: String? = "",
        /**
         * 服务商 id
         */
        var facilitatorId: String? = "",
        /**
         * 服务商名称
         */
        var facilitatorName: String? = "",
        /**
         * 负责人信息
         */
        var principalContact: String? = "",
        /**
         * 单价
         */
        var price: String? = "",
        /**
         * 备注
         */
        var remarks: String? = "",
        /**
         * 详情
         */
        var longDetails: String? = "",
        var marketing: String? = "",
        /**
         * 是否提供保险
         */
        var isInsurance: String? = "",
    ) : Parcelable {
        /**
         * Passes each readString result straight through, so a null written for a field stays
         * null. The empty-string defaults apply only to Kotlin callers that omit arguments.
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
         * The write order here is the read order in the constructor above. A new property has to
         * be inserted at the same position in both.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(channelName)
            parcel.writeString(channelNo)
            parcel.writeString(facilitatorId)
            parcel.writeString(facilitatorName)
            parcel.writeString(principalContact)
            parcel.writeString(price)
            parcel.writeString(remarks)
            parcel.writeString(longDetails)
            parcel.writeString(marketing)
            parcel.writeString(isInsurance)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WareHousePriceBean> {
            override fun createFromParcel(parcel: Parcel): WareHousePriceBean {
                return WareHousePriceBean(parcel)
            }

            override fun newArray(size: Int): Array<WareHousePriceBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
