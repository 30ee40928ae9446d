/*
 * Draws a driving route through RouteOverlay, labelling its start and end markers with the names
 * the screen shows.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.mibelio.overlay.RouteOverlay

class DrivingRouteOverlay(
    context: Context,
    aMap: AMap?,
    private val path: DrivePath,
    start: LatLonPoint?,
    end: LatLonPoint?,
    throughPoints: List<LatLonPoint>?
) : RouteOverlay(context, aMap, start, end, throughPoints) {

    fun addToMap(startName: String, endName: String) =
        draw(path.steps.orEmpty().map { it.polyline.orEmpty() }, startName, endName)
}
