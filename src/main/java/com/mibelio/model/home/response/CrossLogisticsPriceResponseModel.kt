/*
 * Carries a list of records made only of nullable strings through an Android Parcel and rebuilds
 * it on the other side. The outer model writes the list length and then each record. Its CREATOR
 * reads that length and builds that many records through the inner CREATOR. Each record writes its
 * fourteen strings and reads them back purely by position, so the write order, the read order and
 * the constructor order must all stay the same.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

data class CrossLogisticsPriceResponseModel(var list: List<CrossLogisticsModel>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many records follow; an empty list writes
        // only 0.
        parcel.writeInt(list.size)
        list.forEach {
            // Records are written inline with no type marker, so reading must call the inner
            // CREATOR directly instead of a generic readParcelable.
            it.writeToParcel(parcel, 0)
        }
    }

    data class CrossLogisticsModel(
            var address: String? = "",
            var channelName: String? = "",
            var channelNo: String? = "",
            var details: String? = "",
            var facilitatorId: String? = "",
            var facilitatorName: String? = "",
            var fatherId: String? = "",
            var remarks: String? = "",

            var price: String? = "",//运费价格
            var timeHigh: String? = "",//亚马逊最晚揽收时间
            var estimatedTime: String? = "",//送货到FBA仓预计时间
            var principalContact: String? = "",//负责人联系方式
            var timeLow: String? = "",//亚马逊最早揽收时间
            var isInsurance: String? = ""     //商品是否支持保险
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            // The order of these writes is the format; inserting or reordering a field here
            // without changing createFromParcel shifts every later value into the wrong property.
            parcel.writeString(address)
            parcel.writeString(channelName)
            parcel.writeString(channelNo)
            parcel.writeString(details)
            parcel.writeString(facilitatorId)
            parcel.writeString(facilitatorName)
            parcel.writeString(fatherId)
            parcel.writeString(remarks)


            parcel.writeString(price)
            parcel.writeString(timeHigh)
            parcel.writeString(estimatedTime)
            parcel.writeString(principalContact)
            parcel.writeString(timeLow)
            parcel.writeString(isInsurance)
        }

        companion object {
            class Creator : Parcelable.Creator<CrossLogisticsModel> {
                override fun newArray(size: Int): Array<CrossLogisticsModel?> {
                    return arrayOfNulls(size)
                }

                /**
                 * Each readString fills the constructor parameter in the same position, matching
                 * the write order above; a null that was written comes back as null.
                 */
                override fun createFromParcel(parcel: Parcel): CrossLogisticsModel {
                    return CrossLogisticsModel(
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
            }

            @JvmField
            val CREATOR = Creator()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CrossLogisticsPriceResponseModel> =
                object : Parcelable.Creator<CrossLogisticsPriceResponseModel> {
                    override fun createFromParcel(parcel: Parcel): CrossLogisticsPriceResponseModel {
                        return CrossLogisticsPriceResponseModel(parcel.run {
                            // For example, a parcel holding 2 followed by 28 strings yields two
                            // records of fourteen strings each.
                            val size = readInt()
                            ArrayList<CrossLogisticsModel>(size).apply {
                                repeat(size) {
                                    add(CrossLogisticsModel.CREATOR.createFromParcel(parcel))
                                }
                            }

                        })
                    }

                    override fun newArray(size: Int): Array<CrossLogisticsPriceResponseModel?> {
                        return arrayOfNulls(size)
                    }
                }
    }

}
