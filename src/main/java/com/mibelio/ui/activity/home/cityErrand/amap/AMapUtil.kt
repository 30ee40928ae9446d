/*
 * Formats route figures for display: a duration in seconds as hours and minutes, and a distance
 * in metres as metres or kilometres with one decimal.
 */
package com.mibelio.ui.activity.home.cityErrand.amap

import java.text.DecimalFormat

object AMapUtil {

    fun getFriendlyTime(second: Int): String {
        val hours = second / 3600
        val minutes = second % 3600 / 60
        return when {
            hours > 0 && minutes > 0 -> "${hours}小时${minutes}分钟"
            hours > 0 -> "${hours}小时"
            minutes > 0 -> "${minutes}分钟"
            else -> "${second}秒"
        }
    }

    fun getFriendlyLength(lenMeter: Int): String =
        if (lenMeter >= 1000) DecimalFormat("0.0").format(lenMeter / 1000.0) + "公里" else "${lenMeter}米"
}
