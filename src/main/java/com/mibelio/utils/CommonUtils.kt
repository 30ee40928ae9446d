/*
 * Shows a one-time notice per page type before a location-based action, then decides whether to
 * run the caller's onSuccess. Each type's seen state lives in SPUtils under isFirstAlert_<type>
 * and defaults to true. showInfoDialog reads that state and shows the notice; on confirmation it
 * clears the state and hands off to showLocationDialog when fine location isn't granted. Once a
 * notice has been seen, onSuccess runs only when the permission is already granted. The permission
 * is read once at entry and is not rechecked inside the dialog handlers.
 */
package com.mibelio.utils

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.mibelio.R
import com.mibelio.app.ConstantsVal

object CommonUtils {
    /**
     * 按节点类型首次弹出提示（只提示一次，取消则关闭当前页面），
     * 需要定位的节点在未授权时弹出定位提示
     */
    fun showInfoDialog(type: Int, context: Activity, onSuccess: () -> Unit) {
        /*判断是否授权定位权限，如果没授权弹出授权提示*/
        val isHasPermission = XXPermissions.isGranted(
            context,
            Permission.ACCESS_FINE_LOCATION
        )
        // Assigned in every branch of the when, so it is definitely set before the check below.
        val isFirstAlert: Boolean
        var msg = ""
        when (type) {
            2 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_2", true)
                msg = context.getString(R.string.info_type2)
            }

            3 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_3", true)
                msg = context.getString(R.string.info_type3)
            }

            5 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_5", true)
                msg = context.getString(R.string.info_type5)
            }

            6 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_6", true)
                msg = context.getString(R.string.info_type6)
            }

            7 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_7", true)
                msg = context.getString(R.string.info_type7)
            }

            9 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_9", true)
                msg = context.getString(R.string.info_type9)
            }

            // Types 10 and 15 show no notice. The first call clears the flag and goes to the
            // location prompt or straight to onSuccess; later calls run onSuccess only with
            // permission granted and otherwise do nothing.
            10 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_10", true)
                if (isFirstAlert) {
                    SPUtils.getInstance().put("isFirstAlert_${type}", false)
                    if (!isHasPermission) {
                        showLocationDialog(context, onSuccess)
                    } else {
                        onSuccess.invoke()
                    }
                } else {
                    if (isHasPermission) {
                        onSuccess.invoke()
                    }
                }
                // Returning here keeps the shared notice logic below from running for this type.
                return
            }

            12 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_12", true)
                msg = context.getString(R.string.info_type12)
            }

            13 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_13", true)
                msg = context.getString(R.string.info_type13)
            }

            15 -> {
                isFirstAlert = SPUtils.getInstance().getBoolean("isFirstAlert_15", true)
                if (isFirstAlert) {
                    SPUtils.getInstance().put("isFirstAlert_${type}", false)
                    if (!isHasPermission) {
                        showLocationDialog(context, onSuccess)
                    } else {
                        onSuccess.invoke()
                    }
                } else {
                    if (isHasPermission) {
                        onSuccess.invoke()
                    }
                }
                return
            }

            else -> {
                // Unlisted types always show the notice, because their flag is fixed at true and
                // the key written on OK is never read for them.
                isFirstAlert = true
            }
        }
        if (isFirstAlert) {
            MessageDialog.build().setTitle("提示").setMessage(msg).setOkButton(
                "确定",
                object : OnDialogButtonClickListener<MessageDialog> {
                    override fun onClick(baseDialog: MessageDialog, v: View): Boolean {
                        // The flag is cleared only on OK; cancelling leaves it true, so the notice
                        // returns on the next visit.
                        SPUtils.getInstance().put("isFirstAlert_${type}", false)
                        // Types 2, 3 and 13 stop after the notice, so onSuccess isn't run on this
                        // visit, though later visits with the permission granted run it through
                        // the else branch below.
                        if (type == 2 || type == 3 || type == 13) {
                        } else {
                            if (!isHasPermission) {
                                showLocationDialog(context, onSuccess)
                            } else {
                                onSuccess.invoke()
                            }
                        }
                        baseDialog.dismiss()
                        return false
                    }
                }).setCancelButton("取消",
                object : OnDialogButtonClickListener<MessageDialog> {
                    override fun onClick(baseDialog: MessageDialog, v: View): Boolean {
                        // Cancel closes the whole activity, and setCancelable(false) keeps the
                        // user from dismissing the notice any other way.
                        context.finish()
                        return false
                    }
                }).setCancelable(false).show()
        } else {
            // Without permission nothing happens here: no prompt and no callback.
            if (isHasPermission) {
                onSuccess.invoke()
            }
        }
    }

    /**
     * Asks the user in-app whether to use location and requests no system permission itself. OK
     * dismisses the dialog and then runs onSuccess, so the caller's code takes over after the
     * dialog closes. Cancel only dismisses, leaving the activity open and onSuccess unrun.
     */
    private fun showLocationDialog(context: Activity, onSuccess: () -> Unit) {
        MessageDialog.build().setTitle("提示")
            .setMessage("是否允许${ConstantsVal.getAppName(context)}获取当前位置？")
            .setOkButton(
                "确定",
                object : OnDialogButtonClickListener<MessageDialog> {
                    override fun onClick(baseDialog: MessageDialog, v: View): Boolean {
                        baseDialog.dismiss()
                        onSuccess.invoke()
                        return false
                    }
                }).setCancelButton("取消",
                object : OnDialogButtonClickListener<MessageDialog> {
                    override fun onClick(baseDialog: MessageDialog, v: View): Boolean {
                        baseDialog.dismiss()
                        return false
                    }
                }).setCancelable(false).show()
    }
}
