/*
 * Copies the latest longitude, latitude and region values into App's static properties.
 */
package com.mibelio.utils

import com.mibelio.app.App

/**
 *保存定位信息
 */
object SaveLatLongUtils {

    /**
     * 保存经纬度
     */
    fun saveLogLat(longitude: String, latitude: String) {
        // The setters run only while dwLong is still empty, that is, for the first stored fix; the
        // plain assignments below run on every call.
        if (App.dwLong == "") {
            App.setdwLong(longitude)
            App.setdwLat(latitude)
        }
        App.dwLong = longitude
        App.dwLat = latitude
    }

    /**
     * 保存省市区
     */
    fun saveAddress(province: String, city: String, area: String, areaId: String) {
        if (App.dwProvince == "") {
            App.setdwProvince(province)
            App.setdwCity(city)
            App.setdwArea(area)
            App.setdwAreaId(areaId)
        }
        App.dwProvince = province
        App.dwCity = city
        App.dwArea = area
        App.dwAreaId = areaId
    }
}
