/*
 * Moves a response made of a code, two names, a list of itemExpress entries and a string map
 * across Android Parcel boundaries. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in exactly that order, so the two must always change
 * together. The list and the map are each stored as a count followed by their elements. Each list
 * element writes itself through itemExpress.writeToParcel and is read back through
 * itemExpress.CREATOR from the same parcel. The companion CREATOR objects are what the Parcelable
 * framework calls to rebuild instances.
 */
package com.mibelio.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * As a data class, equals, hashCode, copy and toString cover all five constructor properties,
 * including the list and the map.
 */
data class InternalExpressResponseModel(
        var code: Int,
        var hairName: String,
        var harvestName: String,
        var list: List<itemExpress>,
        var map: Map<String, String>
) : Parcelable {
    /**
     * Reads in write order: int code, the two names, the list count and its items, then the map
     * count and its key/value pairs. The names use !!, so a null string at either position throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            ArrayList<itemExpress>().apply {
                // The count is read first and drives the loop. A count of 0 leaves the list empty.
                // A count of 2 reads two item blocks back to back.
                repeat(parcel.readInt()) {
                    // Each item consumes its own fields from the current parcel position. If the
                    // item layout differed from what was written, every later read, including the
                    // map, would be misaligned.
                    add(itemExpress.CREATOR.createFromParcel(parcel)!!)
                }
            },
            // Entries are read as written; null keys or values are kept.
            LinkedHashMap<String?, String?>().apply {
                // The key is read before the value, matching the write order. The LinkedHashMap
                // keeps the pairs in the order they were written.
                repeat(parcel.readInt()) {
                    put(parcel.readString(), parcel.readString())
                }
            } as Map<String, String>
    ) {
    }

    /**
     * Returning 0 declares that no file descriptors are among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is not used, and items are always written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(hairName)
        parcel.writeString(harvestName)
        // The size goes before the elements so the reader knows how many blocks follow. For
        // example, three items write 3 and then three full item blocks.
        parcel.writeInt(list.size)
        list.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(map.size)
        // The map's iteration order becomes the parcel order, and the reader's LinkedHashMap
        // reproduces it.
        map.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that the Parcelable framework
     * looks up on the class.
     */
    companion object CREATOR : Parcelable.Creator<InternalExpressResponseModel> {
        override fun createFromParcel(parcel: Parcel): InternalExpressResponseModel {
            return InternalExpressResponseModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<InternalExpressResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Most text fields are nullable and go through writeString/readString, which carry null. The
     * Int, Long and Double fields use matching typed reads and writes.
     */
    data class itemExpress(
            var abdDeliveryId: String?,
            var abpuPickUpId: String?,
            var airAdminBusinessId: String?,
            var airLine: String?,
            var areaNum: String?,
            var artArticlesName: String?,
            var artBusinessId: String?,
            var artBusinessType: Int,
            var articlesId: String?,
            var businessChannelType: Int,
            var businessId: Int,
            var businessType: String?,
            var cpAdminCabinetBusinessId: String?,
            var psaAdminBusinessId: String?,
            var channel: String?,
            var cyId: Int,
            var delivery: String?,
            var detailMap: Map<String, String>,
            var endTime: Long,
            var expressCode: String?,
            var expressNameCn: String?,
            var expressNameEn: String?,
            var facilitator: String?,
            var fastestTime: Int,
            var fbaAdminBusinessId: String?,
            var fbaAdminWareBusinessId: String?,
            var lclAdminBusinessId: String?,
            var deliveryAdminBusinessId: String?,
            var flight: String?,
            var freightPrice: Double,
            var gjAdminBusinessId: String?,
            var gjAdminWareBusinessId: String?,
            var gjAdminWarehouseId: String?,
            var inlandAdminBusinessId: String?,
            var monthType: String?,
            var priceId: String?,
            var priceType: Int,
            var remark: String?,
            var showFreight: Double,
            var slowestTime: Int,
            var spaAdminBusinessId: String?,
            var spellLimitWeight: Int,
            var startTime: Long,
            var wareArea: String?,
            var wareCity: String?,
            var wareName: String?,
            var wareProvince: String?,
            var weight: Int
    ) : Parcelable {
        // Each argument mirrors the matching write in writeToParcel by position and type. For
        // example, delivery is a string, then the detailMap block, then endTime as a long. Reading
        // an int where a long was written would shift every later field.
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                // Entries are read as written; null keys or values are kept.
                LinkedHashMap<String?, String?>().apply {
                    // The same count-then-pairs scheme as the outer map; a count of 0 yields an
                    // empty map.
                    repeat(parcel.readInt()) {
                        put(parcel.readString(), parcel.readString())
                    }
                } as Map<String, String>,
                parcel.readLong(),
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
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
        ) {

        }

        override fun describeContents(): Int {
            return 0
        }

        // Any field added or reordered here must move to the same position, with the same read
        // type, in the Parcel constructor.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(abdDeliveryId)
            parcel.writeString(abpuPickUpId)
            parcel.writeString(airAdminBusinessId)
            parcel.writeString(airLine)
            parcel.writeString(areaNum)
            parcel.writeString(artArticlesName)
            parcel.writeString(artBusinessId)
            parcel.writeInt(artBusinessType)
            parcel.writeString(articlesId)
            parcel.writeInt(businessChannelType)
            parcel.writeInt(businessId)
            parcel.writeString(businessType)
            parcel.writeString(cpAdminCabinetBusinessId)
            parcel.writeString(psaAdminBusinessId)
            parcel.writeString(channel)
            parcel.writeInt(cyId)
            parcel.writeString(delivery)
            // detailMap is written as its size followed by key/value pairs, so that the
            // constructor loop reads back exactly that many pairs.
            parcel.writeInt(detailMap.size)
            detailMap.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
            parcel.writeLong(endTime)
            parcel.writeString(expressCode)
            parcel.writeString(expressNameCn)
            parcel.writeString(expressNameEn)
            parcel.writeString(facilitator)
            parcel.writeInt(fastestTime)
            parcel.writeString(fbaAdminBusinessId)
            parcel.writeString(fbaAdminWareBusinessId)
            parcel.writeString(lclAdminBusinessId)
            parcel.writeString(deliveryAdminBusinessId)
            parcel.writeString(flight)
            // freightPrice and later showFreight are doubles, so they need readDouble at the
            // matching positions.
            parcel.writeDouble(freightPrice)
            parcel.writeString(gjAdminBusinessId)
            parcel.writeString(gjAdminWareBusinessId)
            parcel.writeString(gjAdminWarehouseId)
            parcel.writeString(inlandAdminBusinessId)
            parcel.writeString(monthType)
            parcel.writeString(priceId)
            parcel.writeInt(priceType)
            parcel.writeString(remark)
            parcel.writeDouble(showFreight)
            parcel.writeInt(slowestTime)
            parcel.writeString(spaAdminBusinessId)
            parcel.writeInt(spellLimitWeight)
            // startTime is a Long like endTime and is read back with readLong.
            parcel.writeLong(startTime)
            parcel.writeString(wareArea)
            parcel.writeString(wareCity)
            parcel.writeString(wareName)
            parcel.writeString(wareProvince)
            parcel.writeInt(weight)
        }

        // The outer Parcel constructor calls this CREATOR directly for each list element, as does
        // the framework when an itemExpress is parcelled alone.
        companion object CREATOR : Parcelable.Creator<itemExpress> {
            override fun createFromParcel(parcel: Parcel): itemExpress {
                return itemExpress(parcel)
            }

            override fun newArray(size: Int): Array<itemExpress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
