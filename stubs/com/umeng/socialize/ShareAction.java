/*
 * Stand-in for Umeng Share's ShareAction (com.umeng.socialize), a share service that no registry
 * here serves and that cannot run here (no platform app): open() and share() report through the
 * listener the code installs that nothing was shared.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public final class ShareAction {

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = {};
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** The share panel would list displayList; none of those apps is here. */
    public void open() {
        notShared(displayList.length > 0 ? displayList[0] : platform);
    }

    public void share() {
        notShared(platform);
    }

    private void notShared(SHARE_MEDIA target) {
        if (callback != null) {
            callback.onError(target, new IllegalStateException("未分享: " + target + " 客户端未安装"));
        }
    }
}
