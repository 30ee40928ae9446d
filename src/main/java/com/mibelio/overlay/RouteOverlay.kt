/*
 * Draws a searched route on the map: one line per step, a node marker at the start of each later
 * step while node icons are visible, start and end markers with their names, and fits the camera
 * to the route, its ends and the points it passes. removeFromMap takes back everything it added.
 * The route carries no traffic data, so the line has one colour whether or not colourful lines
 * are asked for.
 */
package com.mibelio.overlay

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.mibelio.R
import com.mibelio.utils.AMapUtil

open class RouteOverlay(
    protected val context: Context,
    protected val aMap: AMap?,
    private val startPoint: LatLonPoint?,
    private val endPoint: LatLonPoint?,
    private val throughPoints: List<LatLonPoint>?
) {
    private val markers = mutableListOf<Marker>()
    private val lines = mutableListOf<Polyline>()
    private var nodeIconVisible = true

    fun setNodeIconVisibility(visible: Boolean) {
        nodeIconVisible = visible
    }

    fun setIsColorfulline(colorful: Boolean) {
    }

    fun removeFromMap() {
        markers.forEach { it.remove() }
        lines.forEach { it.remove() }
        markers.clear()
        lines.clear()
    }

    protected fun draw(steps: List<List<LatLonPoint>>, startName: String, endName: String) {
        val map = aMap ?: return
        steps.forEachIndexed { i, step ->
            val points = step.map { AMapUtil.convertToLatLng(it) }
            lines.add(map.addPolyline(PolylineOptions().addAll(points).color(Color.rgb(0x3A, 0x7B, 0xFF)).width(18f)))
            if (nodeIconVisible && i > 0 && points.isNotEmpty()) {
                markers.add(map.addMarker(MarkerOptions().position(points[0])))
            }
        }
        startPoint?.let {
            markers.add(map.addMarker(MarkerOptions().position(AMapUtil.convertToLatLng(it)).title(startName)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start))))
        }
        endPoint?.let {
            markers.add(map.addMarker(MarkerOptions().position(AMapUtil.convertToLatLng(it)).title(endName)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end))))
        }
    }

    fun zoomToSpan() {
        val map = aMap ?: return
        val points = listOfNotNull(startPoint, endPoint).map { AMapUtil.convertToLatLng(it) } +
                throughPoints.orEmpty().map { AMapUtil.convertToLatLng(it) } + lines.flatMap { it.points }
        if (points.isEmpty()) return
        val bounds = LatLngBounds.builder()
        points.forEach { bounds.include(it) }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50))
    }
}
