/*
 * Bundles the start and end regions, coordinates, cargo totals and sharing values of a car price
 * request into one mutable value, all as strings except the zids list.
 */
package com.mibelio.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CarSelectPriceRequestModel(
    var area: String = "",
    var city: String = "",
    var province: String = "",
    var endArea: String = "",
    var endCity: String = "",
    var endProvince: String = "",

    var harvestLatitude: String = "",
    var harvestLongitude: String = "",

    //车辆，车身的类型
    var carType: String = "",
    var isSpellCar: String = "0",

    var latitude: String = "",
    var longitude: String = "",

    var orderPriceType: String = "1",
    var spellVolume: String = "",
    var spellWeight: String = "",
    var totalVolume: String = "",
    var totalWeight: String = "",


    var totalNumber: String = "0",
    var type: String = "11",
    var zcCarChildId: String = "",
    var zid: String = "",
    var zids: MutableList<String> = ArrayList(),

    var harvestName: String = "",
    var hairName: String = "",

    var isShare: String = "0",
    var sharePrice: String = "",
    var userId: String = "",
): Parcelable
