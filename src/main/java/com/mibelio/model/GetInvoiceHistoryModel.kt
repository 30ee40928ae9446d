/*
 * Carries one invoice-history record and flattens it into an Android Parcel so it can be handed
 * between components. writeToParcel writes every property in declaration order, and CREATOR reads
 * them back in the same order and with the same types. A Parcel holds no field names, so these two
 * sequences must stay in lockstep: a swapped or dropped read shifts every later value.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

data class GetInvoiceHistoryModel(
    val addTime: String,
    val area: String?,
    val bankCode: String?,
    val bankName: String?,
    val city: String?,
    val companyName: String?,
    val companyTax: String?,
    val detail: String?,
    val emailUrl: String?,
    val fixedPhone: String?,
    val invoiceType: Int,
    val isEmail: Int,
    val isValid: Int,
    val location: String?,
    val logisticsName: String?,
    val logisticsNum: String?,
    val orderInvoiceId: Int,
    val payment: Double,
    val province: String?,
    val title: String,
    val userId: Int,
    val userName: String,
    val remark: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<GetInvoiceHistoryModel> {
            override fun newArray(size: Int): Array<GetInvoiceHistoryModel?> {
                return arrayOfNulls(size)
            }

            // addTime, title and userName are non-null properties, so their reads are asserted
            // with !!. The other strings may come back null and pass straight into the nullable
            // parameters.
            override fun createFromParcel(parcel: Parcel): GetInvoiceHistoryModel {
                return GetInvoiceHistoryModel(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()
                )
            }
        }
    }

    /**
     * Returns 0 because none of the fields carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addTime)
        parcel.writeString(area)
        parcel.writeString(bankCode)
        parcel.writeString(bankName)
        parcel.writeString(city)
        parcel.writeString(companyName)
        parcel.writeString(companyTax)
        parcel.writeString(detail)
        parcel.writeString(emailUrl)
        parcel.writeString(fixedPhone)
        parcel.writeInt(invoiceType)
        parcel.writeInt(isEmail)
        parcel.writeInt(isValid)
        parcel.writeString(location)
        parcel.writeString(logisticsName)
        parcel.writeString(logisticsNum)
        parcel.writeInt(orderInvoiceId)
        // payment is the only double in the layout and must be read back with readDouble at this
        // exact position.
        parcel.writeDouble(payment)
        parcel.writeString(province)
        parcel.writeString(title)
        parcel.writeInt(userId)
        parcel.writeString(userName)
        parcel.writeString(remark)
    }
}
