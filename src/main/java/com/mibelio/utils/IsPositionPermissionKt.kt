/*
 * Makes sure App has coordinates and then runs onOk, which every path shown ends in. isGetPosition
 * does no work when App.latitude and App.longitude are both nonzero. Otherwise it asks for fine
 * location no more often than PermissionManagerUtils allows, and permissionPosition reads a
 * location through RxLocationUtils. Every refusal or failure writes the same fixed fallback
 * coordinates instead.
 */
@file:JvmName("IsPositionPermissionKt")

package com.mibelio.utils

import android.app.Activity
import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.mibelio.app.App
import com.mibelio.dialog.home.PositionPermissionDialog
import com.mibelio.ui.activity.MainActivity

/**
 * 检测是否定位权限
 */
fun isGetPosition(context: Context, onOk: () -> Unit) {
    // Both values must be nonzero to skip locating. If either one is 0.0, the whole check runs
    // again.
    if (App.latitude != 0.0 && App.longitude != 0.0) {
        onOk()
    } else {
        if (!XXPermissions.isGranted(context, listOf(Permission.ACCESS_FINE_LOCATION))) {
            // isRequestPermission also stores the current time, so asking it uses up the allowance
            // for that type.
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_position_status)) {
                PositionPermissionDialog(
                    context
                ) {
                    if (it) {
                        permissionPosition(context, onOk)
                    } else {
                        App.longitude = 120.828825
                        App.latitude = 30.742682
                        onOk()
                    }
                }.show()
            } else {
                App.longitude = 120.828825
                App.latitude = 30.742682
                onOk()
            }
        } else {
            permissionPosition(context, onOk)
        }
    }
}

/**
 * 请求定位
 */
fun permissionPosition(context: Context, onOk: () -> Unit) {
    XXPermissions.with(context)
        .permission(Permission.ACCESS_FINE_LOCATION)
        .request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                (context as MainActivity).showLoadingDialog("定位中")
                RxLocationUtils.getLocationDataFailed(context as Activity, {
                    // The two swaps cancel out: App.longitude ends up holding it.longitude, and
                    // App.latitude holds it.latitude.
                    val longitude = it.latitude
                    val latitude = it.longitude
                    App.longitude = latitude
                    App.latitude = longitude
                    App.provinceName = it.province
                    App.cityName = it.city
                    App.districtName = it.district
                    context.dismissLoadingDialog()
                    onOk()
                }) {
                    App.longitude = 120.828825
                    App.latitude = 30.742682
                    context.dismissLoadingDialog()
                    onOk()
                }
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                App.longitude = 120.828825
                App.latitude = 30.742682
                onOk()
            }
        })
}
