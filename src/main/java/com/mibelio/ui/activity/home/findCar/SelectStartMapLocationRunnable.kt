/*
 * Recenters the map on the activity's stored location at its ZOOMTO level, and does nothing when
 * the stored latitude is exactly 0.0.
 */
package com.mibelio.ui.activity.home.findCar

internal class SelectStartMapLocationRunnable(private val listener: SelectStartMapLocationListener) : Runnable
{
    override fun run()
    {
        val local = listener.activity.local ?: return
        if (local.latitude != 0.0)
        {
            listener.activity.initAMap(local.latitude, local.longitude, listener.activity.ZOOMTO)
        }
    }
}
