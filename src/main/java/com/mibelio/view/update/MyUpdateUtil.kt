/*
 * Picks the prompt by the forced flag alone; only the forced dialog receives type and this
 * instance.
 */
package com.mibelio.view.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.kongzue.kongzueupdatesdk.UpdateInfo
import com.kongzue.kongzueupdatesdk.UpdateUtil

/**
 * 应用更新：强制更新时显示不可关闭的 upAppDialog，否则用更新 SDK 的普通更新对话框；
 * start(url) 把安装包地址交给系统下载
 */
class MyUpdateUtil(private val activity: Activity) {

    fun start(
        url: String, version: String, content: String, type: String,
        okText: String, cancelText: String, neutralText: String, forced: Boolean
    ) {
        if (forced) {
            upAppDialog(activity, url, version, content, type, util = this).show()
        } else {
            // type is not used in this branch, and a version of "1.2" gives the title "最新版本：V1.2".
            UpdateUtil(activity).showNormalUpdateDialog(
                UpdateInfo(version, content, url), "最新版本：V$version", neutralText, okText, cancelText, false
            )
        }
    }

    fun start(url: String) {
        // The system picks an app for the URL; if no app can handle it, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
