/*
 * Asks for fine-location permission and, only when every requested permission is granted, reads
 * the current location once and seeds the trip's start point. The location callback writes the
 * joined address into the start-address view and copies province, city, district and coordinates
 * into the activity's request model, where the address listeners later read or overwrite them. A
 * denial leaves both the view and the model untouched.
 */
package com.mibelio.ui.activity

import android.widget.TextView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.mibelio.R
import com.mibelio.utils.RxLocationUtils

internal class FindCarLocateStartAction(private val activity: FindCarActivity) : Function0<Unit> {

    override fun invoke() {
        XXPermissions.with(activity)
            // 申请单个权限
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    // all is true only when every requested permission was granted, so a partial
                    // grant skips the location lookup entirely.
                    if (all) {
                        RxLocationUtils.getLocationData(activity, true) { data ->
                            val tvStartAddress = activity.findViewById<TextView>(R.id.tv_start_address)
                            // The parts are joined with no separator, so the label is one unbroken
                            // string from province down to the POI name.
                            tvStartAddress.text =
                                data.province + data.city + data.district + data.street + data.streetNum + data.poiName
                            // Municipalities drop the trailing "市" from the province name
                            when (data.province) {
                                "上海市", "天津市", "重庆市", "北京市" -> activity.requestModel.province = data.province.split("市")
                                    .toTypedArray()[0]
                                else -> activity.requestModel.province = data.province
                            }
                            // After the when branch, a municipality such as 北京市 is split on 市 and
                            // element 0 keeps 北京, while any other province is stored unchanged;
                            // city and district are copied as they are.
                            activity.requestModel.city = data.city
                            activity.requestModel.area = data.district
                            // Coordinates are stored as strings; the start-address listener sends
                            // them to the picker and replaces them with the picked point.
                            activity.requestModel.longitude = data.longitude.toString()
                            activity.requestModel.latitude = data.latitude.toString()
                        }
                    }
                }

                // Denial is ignored, so the start address stays as the layout left it until the
                // user picks one.
                override fun onDenied(permissions: List<String?>, never: Boolean) {}
            })
    }
}
