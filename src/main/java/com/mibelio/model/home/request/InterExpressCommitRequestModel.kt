/*
 * Holds the fields of an international express order submission and makes them Parcelable so the
 * whole request can be passed between Android components. writeToParcel writes every field in one
 * fixed sequence, and the Parcel constructor reads them back in that same sequence. The product
 * list goes last, as an item count followed by each item's own data. Any field that is added,
 * removed or reordered must change in both places at the same position, or every later read will
 * pick up the wrong value.
 */
package com.mibelio.model.home.request

import android.os.Parcel
import android.os.Parcelable
import com.mibelio.model.CommitGoodInfoModel

/**
 * The nullable String fields can be written and read back as null. The non-null ones
 * (quantityUnit, estimatePrice, timeHigh, timeLow) are always written as real strings.
 */
data class InterExpressCommitRequestModel(
	var orderNo: String? = "",
	var couponId: String? = "",
	var appointmentPickDate: String? = "",
	var consigneePic: String? = "",
	var goodsPic: String? = "",
	var packageType: String? = "",
	var attachments: String? = "",
	var channelNo: String? = "",
	var consignee: String? = "",
	var consigner: String? = "",
	var declareElement: String? = "",
	var deliverAddress: String? = "",
	var deliverCompany: String? = "",
	var deliverTelephone: String? = "",
	var deliveryType: Int = 1,
	var countryId: String? = "",
	var facilitatorId: String? = "",
	var hs: String? = "",
	var invoiceMsg: String? = "",
	var isInsured: Int = 2,
	var recipientCity: String? = "",
	var numberOfCases: String? = "",
	var orderType: String? = "",
	var postcode: String? = "",
	var productName: String? = "",
	var productNameCn: String? = "",
	var quantity: String? = "",
	var quantityUnit: String = "1",
	var receivingCompany: String? = "",
	var receivingTelephone: String? = "",
	var recipientAddress: String? = "",
	var remark: String? = "",
	var totalPrice: String? = "",
	var unit: String? = "1",
	var unitPrice: String? = "",
	var valueAddedServices: Int = 0,
	var estimatePrice: String = "",
	var timeHigh: String = "",
	var timeLow: String = "",
	var volume: String? = "",
	var warehouseId: String? = "",
	var weight: String? = "",

	var source: String? = "2",
	var productList: MutableList<CommitGoodInfoModel> = mutableListOf()
) : Parcelable {
	/**
	 * Each read consumes the next value written by writeToParcel, so argument position is the only
	 * link to a field. For example, the 28th read is quantityUnit and the 37th to 39th are
	 * estimatePrice, timeHigh and timeLow. Those four use !! because their types are non-null and
	 * the writer never stores null for them.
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
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()!!,
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readInt(),
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		// product list is stored as a count followed by each item's own parcel data
		parcel.readInt().let { size ->
			ArrayList<CommitGoodInfoModel>(size).apply {
				// The loop runs exactly as many times as the count read just before it. A count of
				// 0 leaves an empty list, and nothing in the parcel follows the items.
				repeat(size) {
					// Each call advances the parcel past one item, so items come back in the order
					// they were written.
					add(CommitGoodInfoModel.CREATOR.createFromParcel(parcel))
				}
			}
		}
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(orderNo)
		parcel.writeString(couponId)
		parcel.writeString(appointmentPickDate)
		parcel.writeString(consigneePic)
		parcel.writeString(goodsPic)
		parcel.writeString(packageType)
		parcel.writeString(attachments)
		parcel.writeString(channelNo)
		parcel.writeString(consignee)
		parcel.writeString(consigner)
		parcel.writeString(declareElement)
		parcel.writeString(deliverAddress)
		parcel.writeString(deliverCompany)
		parcel.writeString(deliverTelephone)
		parcel.writeInt(deliveryType)
		parcel.writeString(countryId)
		parcel.writeString(facilitatorId)
		parcel.writeString(hs)
		parcel.writeString(invoiceMsg)
		parcel.writeInt(isInsured)
		parcel.writeString(recipientCity)
		parcel.writeString(numberOfCases)
		parcel.writeString(orderType)
		parcel.writeString(postcode)
		parcel.writeString(productName)
		parcel.writeString(productNameCn)
		parcel.writeString(quantity)
		parcel.writeString(quantityUnit)
		parcel.writeString(receivingCompany)
		parcel.writeString(receivingTelephone)
		parcel.writeString(recipientAddress)
		parcel.writeString(remark)
		parcel.writeString(totalPrice)
		parcel.writeString(unit)
		parcel.writeString(unitPrice)
		parcel.writeInt(valueAddedServices)
		parcel.writeString(estimatePrice)
		parcel.writeString(timeHigh)
		parcel.writeString(timeLow)
		parcel.writeString(volume)
		parcel.writeString(warehouseId)
		parcel.writeString(weight)
		parcel.writeString(source)
		// The size must be written before the items, because the constructor reads it first to
		// know how many items to create. With three products, the parcel holds 3 followed by three
		// item blocks.
		parcel.writeInt(productList.size)
		for (model in productList) {
			// Flags are passed as 0 rather than forwarding the caller's flags.
			model.writeToParcel(parcel, 0)
		}
	}

	/**
	 * Returning 0 declares that the parcel carries no special objects such as file descriptors.
	 */
	override fun describeContents(): Int {
        return 0
	}

	companion object {
		@JvmField
        val CREATOR = object : Parcelable.Creator<InterExpressCommitRequestModel> {
            override fun createFromParcel(parcel: Parcel): InterExpressCommitRequestModel {
                return InterExpressCommitRequestModel(parcel)
            }

            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int): Array<InterExpressCommitRequestModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
