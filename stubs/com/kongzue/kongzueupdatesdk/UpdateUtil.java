/*
 * Stand-in for KongzueUpdateSDK's UpdateUtil (com.kongzue.kongzueupdatesdk), which no registry
 * here serves: a plain dialog offering the update. Its update button hands the download address
 * to the system (ACTION_VIEW), the neutral button (when it has a text) and the cancel button (when
 * the update is not forced) close it.
 */
package com.kongzue.kongzueupdatesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class UpdateUtil {

    private final Activity activity;

    public UpdateUtil(Activity activity) {
        this.activity = activity;
    }

    public void showNormalUpdateDialog(UpdateInfo info, String title, String neutralText,
                                       String updateText, String cancelText, boolean forced) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(info.info)
                .setCancelable(!forced)
                .setPositiveButton(updateText, (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl))));
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, null);
        }
        if (!forced) {
            builder.setNegativeButton(cancelText, null);
        }
        builder.show();
    }
}
