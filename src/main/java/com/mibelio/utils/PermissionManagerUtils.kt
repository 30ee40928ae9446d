/*
 * Limits how often a permission prompt may appear, per type constant, by keeping each type's last
 * prompt time in SPUtils.
 */
package com.mibelio.utils

import com.blankj.utilcode.util.SPUtils
import com.zensatra.base.ext.toDateTimeString

object PermissionManagerUtils {
    const val permission_contact: Int = 1 //联系人权限
    const val permission_phone_status = 2 //电话权限
    const val permission_notification_status = 3//通知权限
    const val permission_position_status = 11//定位权限

    /**
     * Returns true and stores the current time when the current and stored times format to
     * different strings through toDateTimeString, and false when they match. A missing key reads
     * as 0L, and any exception returns true.
     */
    fun isRequestPermission(type: Int): Boolean {
        try {
            var ret = true
            val time = System.currentTimeMillis()
            val strTime = SPUtils.getInstance()
                .getLong("isRequestPermission_$type", 0L)
            if (time.toDateTimeString() != strTime.toDateTimeString()) { //校验时间

                SPUtils.getInstance()
                    .put("isRequestPermission_$type", time)
            } else {
                ret = false
            }
            return ret
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
    }
}
