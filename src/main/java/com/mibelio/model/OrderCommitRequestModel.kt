/*
 * Holds every field of an order submission and passes it between Android components as a
 * Parcelable. writeToParcel flattens the properties into a Parcel in declaration order, sending
 * the detail list as a count followed by each entry. The private constructor, reached only through
 * Creator via the static CREATOR, rebuilds an instance by reading the values back by position. A
 * Parcel carries no field names, so both sides share one implicit layout: any property that is
 * added, removed or moved must change at the same position in both places.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is mutable and has a default, so OrderCommitRequestModel() yields a blank order
 * that callers fill in. manifest starts at 1, and placeOrderType, timeState and isWarehouse start
 * as the string "0". As a data class, equals, hashCode and copy cover every property, including
 * the detail list by its contents.
 */
data class OrderCommitRequestModel(
    var abdDeliveryId: String? = null,
    var abpuPickUpId: String? = null,
    var addService: Int = 0,
    var articlesName: String = "",
    var cabinetType: String = "",
    var collectionMode: Int = 0,
    var cyId: Int = 0,
    var deliveryMode: String = "",
    var detail: List<InternalExpressRequestModel.DetailList>  = arrayListOf(),
    var expressName: String = "",
    var fbaAdminBusinessId: String? = null,
    var fbaAdminWareBusinessId: String? = null,
    var lclAdminBusinessId: String? = null,
    var inlandAdminBusinessId: String? = null,
    var airAdminBusinessId: String? = null,
    var cpAdminCabinetBusinessId: String? = null,
    var adminEntranceBusinessId: String? = null,
    var freightPrice: String = "",
    var gjAdminBusinessId: String = "",
    var gjAdminWareBusinessId: String = "",
    var hair: String = "",
    var hairId: String = "",
    var hairName: String = "",
    var harvest: String = "",
    var harvestId: String = "",
    var harvestName: String = "",
    var insure: String? = null,
    var kdBusiness: String = "",
    var kdCompany: String = "",
    var manifest: Int = 1,
    var packageType: String = "",
    var placeOrderType: String = "0",
    var priceId: String = "",
    var number: String = "",
    var remarks: String = "",
    var spaAdminBusinessId: String? = null,
    var time: String = "",
    var timeState: String = "0",
    var tradeName: String = "",
    var productChineseName: String = "",
    var productNumber: String = "",
    var numberUnit: String = "个",
    var productTotalPrice: String = "",
    var productUnitPrice: String = "",
    var declareUnit: String = "RMB",
    var productHsCode: String = "",
    var elements: String = "",
    var isInsurance: Int = 0,
    var totalNumber: String = "",
    var totalWeight: String = "",
    var totalVolume: String = "",
    var type: String = "",
    var userId: String = "",
    var weight: String = "",
    var warehouseId: String = "",
    var warehouseKdBusiness: String = "",
    var warehouseKdCompany: String = "",
    var warehouseType: String = "",
    var waybillNumber: String = "",
    var isWarehouse: String = "0",
) : Parcelable {
    // Reads values strictly by position, so each read must match the write at the same slot in
    // writeToParcel and the type of that parameter. Properties declared String? use plain
    // readString and accept null. The others use !!, which throws a NullPointerException if the
    // parcel holds null in that slot.
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt().run {
            // Builds the detail list from the count just read. A count of 3 decodes three
            // DetailList entries from the bytes that follow. A count of 0 or less makes repeat do
            // nothing and leaves an empty ArrayList.
            arrayListOf<InternalExpressRequestModel.DetailList>().also { list ->
                repeat(this) {
                    // DetailList's own CREATOR decodes each entry directly from the shared parcel.
                    // It consumes what DetailList.writeToParcel produced and leaves the read
                    // position at the next field.
                    list.add(InternalExpressRequestModel.DetailList.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    // The write order is the wire format. addService, collectionMode, cyId, manifest and
    // isInsurance are written as ints, detail as a count-prefixed list, and everything else as
    // strings. The flags argument is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, so the nullable IDs and insure come back as null rather than
        // as empty strings.
        parcel.writeString(abdDeliveryId)
        parcel.writeString(abpuPickUpId)
        parcel.writeInt(addService)
        parcel.writeString(articlesName)
        parcel.writeString(cabinetType)
        parcel.writeInt(collectionMode)
        parcel.writeInt(cyId)
        parcel.writeString(deliveryMode)
        // The size goes first so the reader knows how many DetailList records to decode before
        // expressName. An empty list writes only the 0.
        parcel.writeInt(detail.size)
        // Entries are written with flags 0, whatever flags this call received.
        detail.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(expressName)
        parcel.writeString(fbaAdminBusinessId)
        parcel.writeString(fbaAdminWareBusinessId)
        parcel.writeString(lclAdminBusinessId)
        parcel.writeString(inlandAdminBusinessId)
        parcel.writeString(airAdminBusinessId)
        parcel.writeString(cpAdminCabinetBusinessId)
        parcel.writeString(adminEntranceBusinessId)
        parcel.writeString(freightPrice)
        parcel.writeString(gjAdminBusinessId)
        parcel.writeString(gjAdminWareBusinessId)
        parcel.writeString(hair)
        parcel.writeString(hairId)
        parcel.writeString(hairName)
        parcel.writeString(harvest)
        parcel.writeString(harvestId)
        parcel.writeString(harvestName)
        parcel.writeString(insure)
        parcel.writeString(kdBusiness)
        parcel.writeString(kdCompany)
        parcel.writeInt(manifest)
        parcel.writeString(packageType)
        parcel.writeString(placeOrderType)
        parcel.writeString(priceId)
        parcel.writeString(number)
        parcel.writeString(remarks)
        parcel.writeString(spaAdminBusinessId)
        parcel.writeString(time)
        parcel.writeString(timeState)
        parcel.writeString(tradeName)
        parcel.writeString(productChineseName)
        parcel.writeString(productNumber)
        parcel.writeString(numberUnit)
        parcel.writeString(productTotalPrice)
        parcel.writeString(productUnitPrice)
        parcel.writeString(declareUnit)
        parcel.writeString(productHsCode)
        parcel.writeString(elements)
        parcel.writeInt(isInsurance)
        parcel.writeString(totalNumber)
        parcel.writeString(totalWeight)
        parcel.writeString(totalVolume)
        parcel.writeString(type)
        parcel.writeString(userId)
        parcel.writeString(weight)
        parcel.writeString(warehouseId)
        parcel.writeString(warehouseKdBusiness)
        parcel.writeString(warehouseKdCompany)
        parcel.writeString(warehouseType)
        parcel.writeString(waybillNumber)
        parcel.writeString(isWarehouse)
    }

    // Returns 0 because no property holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OrderCommitRequestModel> {
        override fun createFromParcel(parcel: Parcel): OrderCommitRequestModel {
            return OrderCommitRequestModel(parcel)
        }

        /**
         * Returns an array of the requested length with every slot null.
         */
        override fun newArray(size: Int): Array<OrderCommitRequestModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderCommitRequestModel> = Creator()
    }
}
