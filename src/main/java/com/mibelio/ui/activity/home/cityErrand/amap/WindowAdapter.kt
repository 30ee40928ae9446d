/*
 * Info window of the city-errand map's markers: a white label with the marker's title (the start
 * or end name) and its snippet when it has one.
 */
package com.mibelio.ui.activity.home.cityErrand.amap

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

class WindowAdapter(private val context: Context) : AMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View {
        val label = TextView(context)
        label.text = listOfNotNull(marker.title, marker.snippet).joinToString("\n")
        label.setTextColor(Color.BLACK)
        label.setBackgroundColor(Color.WHITE)
        label.setPadding(24, 12, 24, 12)
        return label
    }

    override fun getInfoContents(marker: Marker): View? = null
}
