/*
 * A car order being submitted: sender and receiver with their addresses and coordinates, the goods,
 * time and remarks, cargo totals, package, payment and sharing choices, the chosen vehicle, the
 * user, and the publishing dates, time limit, factory address and other requirements. Every value is a string except the list of vehicle ids. Sent as JSON and passed between
 * screens as a Parcelable.
 */
package com.mibelio.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CarSubmitOrderModel(
    var senderUserName: String = "",
    var senderPhone: String = "",
    var senderDetailAddress: String = "",
    var longitude: String = "",
    var latitude: String = "",
    var province: String = "",
    var city: String = "",
    var area: String = "",
    var harvestUserName: String = "",
    var harvestPhone: String = "",
    var harvestDetailAddress: String = "",
    var harvestLongitude: String = "",
    var harvestLatitude: String = "",
    var harvestProvince: String = "",
    var harvestCity: String = "",
    var harvestArea: String = "",
    var harvestName: String = "",
    var hairName: String = "",
    var articlesName: String = "",
    var time: String = "",
    var remarks: String = "",
    var totalNumber: String = "",
    var totalWeight: String = "",
    var totalVolume: String = "",
    var packageType: String = "",
    var isArrivalPayment: String = "",
    var sharePent: String = "",
    var isShare: String = "",
    var isSpellCar: String = "",
    var spellWeight: String = "",
    var spellVolume: String = "",
    var orderPriceType: String = "",
    var vehicleType: String = "",
    var carType: String = "",
    var zid: String = "",
    var zids: List<String> = ArrayList(),
    var zcCarChildId: String = "",
    var distance: String = "",
    var userId: String = "",
    var orderId: String = "",
    var publicDate: String = "",
    var publicTime: String = "",
    var limitedTime: String = "",
    var factoryAddress: String = "",
    var otherRequirements: String = ""
) : Parcelable {
    /** isShare under the other name its callers use. */
    var share: String
        get() = isShare
        @JvmName("share") set(value) {
            isShare = value
        }
}
