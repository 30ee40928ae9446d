/*
 * Opens a province-and-city picker, stores the chosen city in activity.startcity and shows it in
 * tv_city. A null city becomes an empty string.
 */
package com.mibelio.ui.activity.home.findCar

import android.view.View
import android.widget.TextView
import com.mibelio.R
import com.mibelio.utils.cityUtils

class CityPickerClickListener(private val activity: SelectStartMapActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        cityUtils.showProvinceCityPop(activity.mContext) { _, city ->
            activity.startcity = city ?: ""
            activity.findViewById<TextView>(R.id.tv_city).text = activity.startcity
        }
    }
}
