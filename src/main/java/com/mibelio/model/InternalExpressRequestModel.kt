/*
 * Holds the fields of a domestic express request and lets Android pass it between components
 * inside a Parcel. writeToParcel writes each field in a fixed order, with the detail list stored
 * as a count followed by each entry's own fields. CREATOR.createFromParcel reads the fields back
 * in exactly that order, so the two methods must always change together. The nested DetailList
 * follows the same write-then-read pairing for its five string values.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

data class InternalExpressRequestModel(
        var articlesName: String = "",//物品名称
        var expressNameCn: String = "",//快递名称
        var hairName: String = "",//发货城市（通过接口调用）
        var harvestName: String = "",// 收货城市（通过接口调用）
        var manifest: Int = 2,// 2货运单 1包裹单
        var packageType: String = "",// 业务名称（通过接口调用），送货到门则传空字符串
        var cabinetType: String? = "",// 业务名称（通过接口调用），送货上门传null
        var totalNumber: Int = 1,// 物品数量（包裹单不用传）
        var totalWeight: String = "1",//总重量，默认1（通过接口调用）
        var totalVolume: String = "",//总体积
        var detail: MutableList<DetailList> = mutableListOf(),// 包裹列表
        var type: Int = 5,// 5国内快递，8国际快递
        var gjAdminBusinessId: String = "",// 申请寄件参数，“申请揽件”调用不需要传
        var isHouseToHouse: Boolean = true//不传默认true,上门取件传true，快递柜传false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(articlesName)
            writeString(expressNameCn)
            writeString(hairName)
            writeString(harvestName)
            writeInt(manifest)
            writeString(packageType)
            writeString(cabinetType)
            writeInt(totalNumber)
            writeString(totalWeight)
            writeString(totalVolume)
            // The size goes first so the reader knows how many DetailList records follow; for
            // example, two entries write 2 and then ten strings.
            writeInt(detail.size)
            detail.forEach {
                // Each entry appends its five strings directly into this same parcel, between the
                // count and the type field.
                it.writeToParcel(this, 0)
            }
            writeInt(type)
            writeString(gjAdminBusinessId)
            // The boolean is stored as an int, 1 for true and 0 for false, to match the int read
            // in createFromParcel.
            writeInt(if (isHouseToHouse) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<InternalExpressRequestModel> {
        override fun createFromParcel(parcel: Parcel): InternalExpressRequestModel {
            val articlesName = parcel.readString()!!
            val expressNameCn = parcel.readString()!!
            val hairName = parcel.readString()!!
            val harvestName = parcel.readString()!!
            val manifest = parcel.readInt()
            val packageType = parcel.readString()!!
            // cabinetType is the only nullable field, so its read has no non-null assertion and a
            // written null comes back as null.
            val cabinetType = parcel.readString()
            val totalNumber = parcel.readInt()
            val totalWeight = parcel.readString()!!
            val totalVolume = parcel.readString()!!
            val list = mutableListOf<DetailList>()
            // Reads the count written by writeToParcel and then that many entries; a count of zero
            // gives an empty list.
            repeat(parcel.readInt()) {
                list.add(DetailList.createFromParcel(parcel))
            }
            val type = parcel.readInt()
            val gjAdminBusinessId = parcel.readString()!!
            // Any nonzero value becomes true, so the 1 written for true round-trips.
            val isHouseToHouse = parcel.readInt() != 0
            // The arguments are positional and must follow the constructor's declaration order,
            // not the read order.
            val detailModel = InternalExpressRequestModel(articlesName, expressNameCn, hairName, harvestName, manifest, packageType, cabinetType, totalNumber, totalWeight, totalVolume, list, type, gjAdminBusinessId, isHouseToHouse)
            return detailModel
        }

        override fun newArray(size: Int): Array<InternalExpressRequestModel?> {
            return arrayOfNulls(size)
        }

    }

    data class DetailList(
            var high: String = "20",//高度
            var length: String = "20",//长
            var number: String = "1",//数量
            var weight: String = "1",//重量
            var wide: String = "20"//宽
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeString(high)
                writeString(length)
                writeString(number)
                writeString(weight)
                writeString(wide)
            }
        }

        companion object CREATOR : Parcelable.Creator<DetailList> {
            /**
             * Reads high, length, number, weight and wide in the same order writeToParcel writes
             * them.
             */
            override fun createFromParcel(parcel: Parcel): DetailList {
                val high = parcel.readString()!!
                val length = parcel.readString()!!
                val number = parcel.readString()!!
                val weight = parcel.readString()!!
                val wide = parcel.readString()!!
                return DetailList(high, length, number, weight, wide)
            }

            override fun newArray(size: Int): Array<DetailList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
