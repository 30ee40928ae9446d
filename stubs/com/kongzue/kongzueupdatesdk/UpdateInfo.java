/*
 * Stand-in for KongzueUpdateSDK's UpdateInfo (com.kongzue.kongzueupdatesdk), which no registry
 * here serves: the version, notes and download address of an update.
 */
package com.kongzue.kongzueupdatesdk;

public class UpdateInfo {

    final String version;
    final String info;
    final String downloadUrl;

    public UpdateInfo(String version, String info, String downloadUrl) {
        this.version = version;
        this.info = info;
        this.downloadUrl = downloadUrl;
    }
}
