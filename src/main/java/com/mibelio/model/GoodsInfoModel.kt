/*
 * Holds one goods line as mutable string fields plus an integer insurance flag, and implements
 * Parcelable by hand. writeToParcel writes the ten fields in constructor order, and CREATOR reads
 * them back in that same order, so both lists must change together.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 货物明细信息
 */
data class GoodsInfoModel(
    /**
     * 品名
     */
    var tradeName:String="",

    /**
     * 中文品名
     */
    var productChineseName:String="",

    /**
     * 件数
     */
    var productNumber:String="",

    /**
     * 件数单位
     */
    var numberUnit:String="",

    /**
     * 商品总价
     */
    var productTotalPrice:String="",

    /**
     * 商品单价
     */
    var productUnitPrice:String="",

    /**
     * 申报单位，默认是 RMB
     */
    var declareUnit:String="RMB",

    /**
     * 尺寸
     */
    var elements:String="",

    /**
     * 是否保险，默认 0
     */
    var isInsurance:Int=0,

    /**
     * HsCode 海关编号
     */
    var productHsCode:String="",


    ):Parcelable {

    /**
     * The order of these writes is the wire format, because createFromParcel reads by position;
     * inserting or reordering a write shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tradeName)
        parcel.writeString(productChineseName)
        parcel.writeString(productNumber)
        parcel.writeString(numberUnit)
        parcel.writeString(productTotalPrice)
        parcel.writeString(productUnitPrice)
        parcel.writeString(declareUnit)
        parcel.writeString(elements)
        parcel.writeInt(isInsurance)
        parcel.writeString(productHsCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsInfoModel> {
        override fun createFromParcel(parcel: Parcel): GoodsInfoModel {
            // Each readString result is forced non-null with !!, so a parcel holding a null string
            // at any of these positions throws instead of producing an object.
            return GoodsInfoModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size whose slots all start as null.
         */
        override fun newArray(size: Int): Array<GoodsInfoModel?> {
            return arrayOfNulls(size)
        }
    }


}
