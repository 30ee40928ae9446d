/*
 * Converts search-service coordinates (LatLonPoint) into map coordinates (LatLng).
 */
package com.mibelio.utils

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

object AMapUtil {

    fun convertToLatLng(point: LatLonPoint): LatLng = LatLng(point.latitude, point.longitude)
}
