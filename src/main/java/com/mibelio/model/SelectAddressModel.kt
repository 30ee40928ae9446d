/*
 * Holds a picked location's coordinates, names and city as strings, each defaulting to empty.
 */
package com.mibelio.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelectAddressModel(
        var lng: String = "",//坐标 经度
        var lat: String = "",//坐标 纬度
        var name: String = "",//地址名
        var address: String = "",//地址名
        var city: String = ""
) : Parcelable
