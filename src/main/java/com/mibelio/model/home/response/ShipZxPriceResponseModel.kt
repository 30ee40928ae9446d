/*
 * Moves a list of shipping price entries through an Android Parcel. The outer model writes an item
 * count and then each entry's twenty-two strings inline. Its creator reads the count and hands
 * each entry to the inner model's creator, which reads the same twenty-two strings back in
 * constructor order. Three field orders must stay identical: the inline writes, the inner
 * writeToParcel and the inner constructor. The parcel carries no field names, so any mismatch
 * shifts every value into the wrong property.
 */
package com.mibelio.model.home.response

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The list is mutable and is rebuilt as a new list on reading; an empty list round-trips as a
 * count of zero followed by no strings.
 */
data class ShipZxPriceResponseModel(
    var list: MutableList<ShipZxPriceModel>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The count is written first because createFromParcel needs it to know how many
            // entries to read back.
            writeInt(list.size)
            list.forEach {
                // Same order as ShipZxPriceModel.writeToParcel, so
                // ShipZxPriceModel.createFromParcel can read these entries.
                parcel.writeString(it.isInsurance);
                parcel.writeString(it.channelName);
                parcel.writeString(it.channelNo);
                parcel.writeString(it.cutOff);
                parcel.writeString(it.cutOffAndOpenShip);
                parcel.writeString(it.date);
                parcel.writeString(it.endDate);
                parcel.writeString(it.facilitatorId);
                parcel.writeString(it.isTop);
                parcel.writeString(it.marketing);
                parcel.writeString(it.midPort);
                parcel.writeString(it.openShip);
                parcel.writeString(it.price);
                parcel.writeString(it.facilitatorName);
                parcel.writeString(it.principalContact);
                parcel.writeString(it.remarks);
                parcel.writeString(it.longDetails);
                parcel.writeString(it.shipName);
                parcel.writeString(it.startDate);
                parcel.writeString(it.voyage);
                parcel.writeString(it.voyageHigh);
                parcel.writeString(it.voyageLow)
            }
        }
    }

    /**
     * Each field is a nullable String; a null written by writeString comes back as null from
     * readString, so nulls survive the round trip, while the empty-string defaults apply only to
     * direct construction.
     */
    @SuppressLint("ParcelCreator")
    data class ShipZxPriceModel(
        var isInsurance: String? = "",//是否可以保险
        var channelName: String? = "", //渠道名称
        var channelNo: String? = "", //渠道编码
        var cutOff: String? = "",   //CUT OFF
        var cutOffAndOpenShip: String? = "", //截单和开船时间合并
        var date: String? = "", //日期
        var endDate: String? = "", //结束日期
        var facilitatorId: String? = "", //服务商ID
        var isTop: String? = "", //是否置顶
        var marketing: String? = "",  //营销
        var midPort: String? = "",    //中转港
        var openShip: String? = "",     //开船
        var price: String? = "",  //价格
        var facilitatorName: String? = "",  //服务商名称
        var principalContact: String? = "", //联系人
        var remarks: String? = "",   //备注
        var longDetails: String? = "", //详细说明
        var shipName: String? = "",     //船舶名称
        var startDate: String? = "",    //开始日期
        var voyage: String? = "",   //航程
        var voyageHigh: String? = "",   //高航程
        var voyageLow: String? = ""  //低航程
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(isInsurance);
            parcel.writeString(channelName);
            parcel.writeString(channelNo);
            parcel.writeString(cutOff);
            parcel.writeString(cutOffAndOpenShip);
            parcel.writeString(date);
            parcel.writeString(endDate);
            parcel.writeString(facilitatorId);
            parcel.writeString(isTop);
            parcel.writeString(marketing);
            parcel.writeString(midPort);
            parcel.writeString(openShip);
            parcel.writeString(price);
            parcel.writeString(facilitatorName);
            parcel.writeString(principalContact);
            parcel.writeString(remarks);
            parcel.writeString(longDetails);
            parcel.writeString(shipName);
            parcel.writeString(startDate);
            parcel.writeString(voyage);
            parcel.writeString(voyageHigh);
            parcel.writeString(voyageLow);
        }

        /**
         * Named CREATOR so Kotlin exposes it as the static CREATOR field that Android's Parcelable
         * mechanism looks up.
         */
        companion object CREATOR : Parcelable.Creator<ShipZxPriceModel> {
            override fun createFromParcel(parcel: Parcel): ShipZxPriceModel {
                // Arguments are positional: the first read fills isInsurance and the last fills
                // voyageLow, matching the write order in writeToParcel.
                return ShipZxPriceModel(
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
                    parcel.readString()
                )
            }

            /**
             * Returns an array of the requested size filled with nulls, as Parcelable.Creator uses
             * when reading typed arrays.
             */
            override fun newArray(size: Int): Array<ShipZxPriceModel?> {
                return arrayOfNulls(size)
            }

        }

    }

    companion object CREATOR : Parcelable.Creator<ShipZxPriceResponseModel> {
        override fun createFromParcel(parcel: Parcel): ShipZxPriceResponseModel {
            val shipPrices = mutableListOf<ShipZxPriceModel>()
            // Reads the count once, then calls the inner creator that many times; a count of 3
            // consumes 3 × 22 = 66 strings after the integer.
            repeat(parcel.readInt()) {
                shipPrices.add(ShipZxPriceModel.createFromParcel(parcel))
            }
            return ShipZxPriceResponseModel(shipPrices)
        }

        /**
         * Same null-filled array contract as the inner creator's newArray.
         */
        override fun newArray(size: Int): Array<ShipZxPriceResponseModel?> {
            return arrayOfNulls(size)
        }

    }
}
