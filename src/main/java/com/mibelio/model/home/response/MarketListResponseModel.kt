/*
 * Moves a list of market entries through an Android Parcel. The outer model writes a count and
 * then each entry's fields. Its CREATOR reads that count and hands each entry to
 * MarketBean.CREATOR, so reader and writer must consume the parcel in the same order. MarketBean
 * writes and reads its twenty-five nullable strings in one fixed sequence, and any mismatch shifts
 * every value that follows.
 */
package com.mibelio.model.home.response

import android.os.Parcel
import android.os.Parcelable

data class MarketListResponseModel (
        val list: List<MarketBean>
):Parcelable{

    companion object{
        @JvmField
         val CREATOR:Parcelable.Creator<MarketListResponseModel> = object :Parcelable.Creator<MarketListResponseModel>{
             override fun newArray(size:Int):Array<MarketListResponseModel?>{
                 return arrayOfNulls(size)
             }
             // Reads the count first and then exactly that many beans, so a count of 0 gives an
             // empty list. For example, a count of 2 makes two createFromParcel calls, each
             // consuming 25 strings.
             override fun createFromParcel(parcel: Parcel): MarketListResponseModel {
                 var list= arrayListOf<MarketBean>()
                 (0 until parcel.readInt()).forEach {
                     list.add(MarketBean.CREATOR.createFromParcel(parcel))
                 }
                 return MarketListResponseModel(list)
             }

         }
    }

    /**
     * Returns 0 because the content holds only strings and ints and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
       // The size must precede the entries because createFromParcel relies on it to know how many
       // beans follow.
       parcel.writeInt(list.size)
        list.forEach {
            // Writes each bean inline, with no per-entry marker, so the bean's field order alone
            // decides where the next entry starts.
            it.writeToParcel(parcel,0)
        }
    }


  /**
   * Fields default to an empty string only when the constructor leaves them out. writeString and
   * readString keep null as null, so a null field is still null after unparceling.
   */
  data class MarketBean (
          val channelName: String? = "",
          val channelNo: String? = "",
          val channelType: String? = "",
          val commodityDetails: String? = "",
          val completeWeight: String? = "",
          val originalPrice: String? = "",
          val currentPrice: String? = "",
          val details: String?= "",
          val startId: String?= "",
          val endId:String?= "",
          val endName: String?= "",
          val facilitatorId: String?= "",
          val facilitatorName: String?= "",
          val packageType: String?= "",
          val isTop: String?= "",
          val marketing: String?= "",
          val promotionDate: String?= "",
          val promotionHomePage: String?= "",
          val promotionDetails: String?= "",
          val promotionTitle: String?= "",
          val promotionWeight: String?= "",
          val remarks: String?= "",
          val pnum: String?= "",
          val customerServicePhone: String?= "",
          val residualWeight:String?= "") :Parcelable {

      companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<MarketBean> = object : Parcelable.Creator<MarketBean> {
              override fun newArray(size: Int): Array<MarketBean?> {
                  return arrayOfNulls(size)
              }

              override fun createFromParcel(parcel: Parcel): MarketBean {

                  // The arguments are positional and all strings, so they must follow
                  // writeToParcel's order exactly. Swapping two lines puts values into the wrong
                  // fields with no error.
                  var marketBean = MarketBean(
                          parcel.readString(),//channelName
                          parcel.readString(),//channelNo
                          parcel.readString(),//channelType
                          parcel.readString(),//commodityDetails
                          parcel.readString(),//completeWeight
                          parcel.readString(),//originalPrice
                          parcel.readString(),//currentPrice
                          parcel.readString(),//details
                          parcel.readString(),//startId
                          parcel.readString(),//endId
                          parcel.readString(),//endName
                          parcel.readString(),//facilitatorId
                          parcel.readString(),//facilitatorName
                          parcel.readString(),//packageType
                          parcel.readString(),//isTop
                          parcel.readString(),//marketing
                          parcel.readString(),//promotionDate
                          parcel.readString(),//promotionHomePage
                          parcel.readString(),//promotionDetails
                          parcel.readString(),//promotionTitle
                          parcel.readString(),//promotionWeight
                          parcel.readString(),//remarks
                          parcel.readString(),//pnum
                          parcel.readString(),//customerServicePhone
                          parcel.readString()//residualWeight
                  )

                  return marketBean
              }

          }
      }

      override fun describeContents(): Int {
        return 0
    }

      /**
       * A new field must be added at the same position here and in createFromParcel, or every
       * later field will be read out of place.
       */
      override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeString(channelName)
          parcel.writeString(channelNo)
          parcel.writeString(channelType)
          parcel.writeString(commodityDetails)
          parcel.writeString(completeWeight)
          parcel.writeString(originalPrice)
          parcel.writeString(currentPrice)
          parcel.writeString(details)
          parcel.writeString(startId)
          parcel.writeString(endId)
          parcel.writeString(endName)
          parcel.writeString(facilitatorId)
          parcel.writeString(facilitatorName)
          parcel.writeString(packageType)
          parcel.writeString(isTop)
          parcel.writeString(marketing)
          parcel.writeString(promotionDate)
          parcel.writeString(promotionHomePage)
          parcel.writeString(promotionDetails)
          parcel.writeString(promotionTitle)
          parcel.writeString(promotionWeight)
          parcel.writeString(remarks)
          parcel.writeString(pnum)
          parcel.writeString(customerServicePhone)
          parcel.writeString(residualWeight)
      }

  }
}
