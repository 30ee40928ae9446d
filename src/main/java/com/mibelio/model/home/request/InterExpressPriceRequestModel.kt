/*
 * Holds the filters for a paged international express price query and carries them between Android
 * components as a Parcel. writeToParcel writes the nine fields in declaration order. The nested
 * Creator, exposed through CREATOR, rebuilds an instance by reading them back in that same order.
 */
package com.mibelio.model.home.request

import android.os.Parcel
import android.os.Parcelable

/**
 * Defaults ask for page 1 with 20 rows, and every filter starts as an empty string.
 */
data class InterExpressPriceRequestModel(
   var countryId:String="",//	国家ID
   var packageType:String="",//	包裹类型
   var supply:String="",//	供货地
   var page:Int=1,//	页码
   var pageSize:Int=20,// 页大小
   var totalWeight:String="",//	计费重量
   var channelNo:String="",//	渠道ID
   var facilitatorId:String="",//	服务商ID
   var priceSort:String=""//	价格排序
):Parcelable {

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(countryId)
      parcel.writeString(packageType)
      parcel.writeString(supply)
      // The ints sit between strings, so moving any write without changing the reads shifts every
      // later field.
      parcel.writeInt(page)
      parcel.writeInt(pageSize)
      parcel.writeString(totalWeight)
      parcel.writeString(channelNo)
      parcel.writeString(facilitatorId)
      parcel.writeString(priceSort)
   }

   override fun describeContents(): Int {
      return 0
   }

   class Creator : Parcelable.Creator<InterExpressPriceRequestModel> {
      // Fields are read in the order writeToParcel writes them
      override fun createFromParcel(parcel: Parcel): InterExpressPriceRequestModel {
         // The non-null asserts hold because every String property is non-nullable, so
         // writeToParcel never writes a null.
         return InterExpressPriceRequestModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
         )
      }

      override fun newArray(size: Int): Array<InterExpressPriceRequestModel?> {
         return arrayOfNulls(size)
      }
   }

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<InterExpressPriceRequestModel> = Creator()
   }

}
