/*
 * Carries a shop bill number and its list of delivery options across a Parcel. The outer writer
 * writes the bill number and the item count, then has each nested item write its own fields. The
 * creator reads them back in the same order: bill number, count, then that many nested records via
 * the nested creator. Any change to field order on one side must be made on the other.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

data class CityErrandPriceResponseModel(
    val shopBillNo: String? = "",
    val yunDeliveryInfoZsList: List<YunDeliveryInfoZs>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shopBillNo)
        // Writing the count first tells the reader how many item blocks follow; two options write
        // 2, then two item blocks.
        parcel.writeInt(yunDeliveryInfoZsList.size)
        for (zs in yunDeliveryInfoZsList) {
            zs.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CityErrandPriceResponseModel> {
        override fun createFromParcel(parcel: Parcel): CityErrandPriceResponseModel {
            val shopBillNo = parcel.readString()
            var count = parcel.readInt()
            val list = ArrayList<YunDeliveryInfoZs>(count)
            // Counts down from the stored size, so a zero count yields an empty list.
            while (count != 0) {
                list.add(YunDeliveryInfoZs.CREATOR.createFromParcel(parcel))
                count--
            }
            return CityErrandPriceResponseModel(shopBillNo, list)
        }

        override fun newArray(size: Int): Array<CityErrandPriceResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    data class YunDeliveryInfoZs(
        val distance: String? = "",
        val fee: Double? = 0.0,
        val thirdLogisticsIcon: String? = "",
        val thirdLogisticsId: String? = "",
        val thirdLogisticsName: String? = "",
        var isSelect: Boolean = false
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(distance)
            // The flag (1 then the double, or a lone 0) lets a null fee come back as null instead
            // of 0.0.
            if (fee != null) {
                parcel.writeInt(1)
                parcel.writeDouble(fee)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(thirdLogisticsIcon)
            parcel.writeString(thirdLogisticsId)
            parcel.writeString(thirdLogisticsName)
            // The boolean has no direct write here, so it is stored as 1 or 0 and read back as
            // nonzero.
            parcel.writeInt(if (isSelect) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<YunDeliveryInfoZs> {
            override fun createFromParcel(parcel: Parcel): YunDeliveryInfoZs {
                return YunDeliveryInfoZs(
                    parcel.readString(),
                    // fee is preceded by a presence flag
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<YunDeliveryInfoZs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
