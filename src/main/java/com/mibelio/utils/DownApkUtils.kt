/*
 * Decides what to do about the app with package "com.zb.cys". If it is installed, a confirm dialog
 * launches it. Otherwise, when App.isCanDownApk() allows, it makes sure the install-unknown-apps
 * permission is held before offering the download through updateDialog. Every refusal, whether the
 * user cancels the explanation or denies the request, ends on the same dialog that can open the
 * system permission page.
 */
package com.mibelio.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.kongzue.kongzueupdatesdk.UpdateInfo
import com.kongzue.kongzueupdatesdk.UpdateUtil
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal

object DownApkUtils {
    /**
     * Needs a live Activity, because it starts intents, shows dialogs and requests permissions
     * against it. Nothing is returned: every outcome happens through dialogs and their callbacks.
     */
    fun checkDownApk(activity: Activity) {
        // 已安装则打开服务商应用，否则在允许时引导下载
        if (isAvilible(activity, "com.zb.cys")) {
            MessageDialog.build()
                .setTitle("是否打开智运物流服务商？")
                .setMessage("")
                .setOkButton("确认", object : OnDialogButtonClickListener<MessageDialog> {
                    override fun onClick(dialog: MessageDialog, v: View): Boolean {
                        dialog.dismiss()
                        val packageManager = activity.packageManager
                        val intent = Intent()
                        // PackageManager resolves the launcher entry of the same package name that
                        // isAvilible just found installed.
                        val launchIntent = packageManager.getLaunchIntentForPackage("com.zb.cys")
                        activity.startActivity(launchIntent)
                        return false
                    }
                })
                .setCancelButton("取消")
                .show()
        } else {
            // When this gate is closed, the method exits silently, with no dialog and no
            // permission request.
            if (!App.isCanDownApk()) return
            // REQUEST_INSTALL_PACKAGES is the install-unknown-apps permission. It must be held
            // before the download is offered, so that the downloaded APK can then be installed.
            if (XXPermissions.isGranted(activity, Permission.REQUEST_INSTALL_PACKAGES)) {
                updateDialog("100", activity)
            } else {
                MessageDialog.build()
                    .setTitle("智运物流服务商应用安装权限")
                    .setMessage("安装应用须要打开未知来源权限，请去设置中开启权限")
                    .setOkButton("确认", object : OnDialogButtonClickListener<MessageDialog> {
                        override fun onClick(dialog: MessageDialog, v: View): Boolean {
                            dialog.dismiss()
                            XXPermissions.with(activity)
                                .permission(Permission.REQUEST_INSTALL_PACKAGES)
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(
                                        permissions: MutableList<String>,
                                        all: Boolean
                                    ) {
                                        // A grant leads to the same download dialog as the
                                        // already-granted branch, with the same "100" argument.
                                        updateDialog("100", activity)
                                    }

                                    // Both a one-time and a permanent denial are handled alike:
                                    // the user is offered the system permission page instead of a
                                    // repeated request.
                                    override fun onDenied(
                                        permissions: MutableList<String>,
                                        never: Boolean
                                    ) {
                                        MessageDialog.build()
                                            .setTitle("更新应用权限")
                                            .setMessage("如果将更新应用权限禁止后将无法自动更新安装最新的app")
                                            .setCancelable(true)
                                            .setOkButton(
                                                "去打开",
                                                object : OnDialogButtonClickListener<MessageDialog> {
                                                    override fun onClick(dialog: MessageDialog, v: View): Boolean {
                                                        // Opens this app's settings page for the permission.
                                                        // No result is awaited, so a later call to
                                                        // checkDownApk is what re-checks the grant.
                                                        XXPermissions.startPermissionActivity(
                                                            activity,
                                                            Permission.REQUEST_INSTALL_PACKAGES
                                                        )
                                                        return false
                                                    }
                                                })
                                            .show()
                                    }
                                })
                            return false
                        }
                    })
                    .setCancelButton("取消", object : OnDialogButtonClickListener<MessageDialog> {
                        // Cancelling the explanation does not just close it: it shows the same
                        // go-to-settings dialog that a denied request shows.
                        override fun onClick(dialog: MessageDialog, v: View): Boolean {
                            MessageDialog.build()
                                .setTitle("更新应用权限")
                                .setMessage("如果将更新应用权限禁止后将无法自动更新安装最新的app")
                                .setCancelable(true)
                                .setOkButton(
                                    "去打开",
                                    object : OnDialogButtonClickListener<MessageDialog> {
                                        override fun onClick(dialog: MessageDialog, v: View): Boolean {
                                            XXPermissions.startPermissionActivity(
                                                activity,
                                                Permission.REQUEST_INSTALL_PACKAGES
                                            )
                                            return false
                                        }
                                    })
                                .show()
                            return false
                        }
                    })
                    .show()
            }
        }

    }

    /**
     * Shows the update SDK's normal download dialog pointing at ConstantsVal.CYSApkUrl. The title
     * and description given to UpdateInfo are the same text, and UpdateUtil performs the download
     * itself.
     */
    private fun updateDialog(version: String, activity: Activity) {
        UpdateUtil(activity)
            .showNormalUpdateDialog(
                UpdateInfo(
                    "是否下载智运物流服务商",
                    "是否下载智运物流服务商",
                    ConstantsVal.CYSApkUrl
                ),
                "智运物流服务商下载",
                "",
                "下载",
                "取消",
                false
            )
    }

    /**
     * Reports whether a package is installed by asking PackageManager for its info. An installed
     * package yields a PackageInfo. A missing one makes getPackageInfo throw
     * NameNotFoundException, which the catch turns into false. For example, "com.zb.cys" not
     * installed leads to the exception, then to false.
     */
    private fun isAvilible(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager

        try {
            val pInfo: PackageInfo? =
                packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS)
            if (pInfo != null)
                return true
        } catch (e: Exception) {

        }

        return false
    }
}
