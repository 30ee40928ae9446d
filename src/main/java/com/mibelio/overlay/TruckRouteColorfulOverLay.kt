/*
 * Draws a truck route (its steps' lines, start and end markers) through RouteOverlay.
 */
package com.mibelio.overlay

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.TruckPath

class TruckRouteColorfulOverLay(
    context: Context,
    aMap: AMap?,
    private val path: TruckPath,
    start: LatLonPoint?,
    end: LatLonPoint?,
    throughPoints: MutableList<LatLonPoint>
) : RouteOverlay(context, aMap, start, end, throughPoints) {

    fun addToMap() = draw(path.steps.orEmpty().map { it.polyline.orEmpty() }, "起点", "终点")
}
