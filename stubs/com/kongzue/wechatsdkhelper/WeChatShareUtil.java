/*
 * Stand-in for Kongzue's WeChatShareUtil (com.kongzue.wechatsdkhelper), which no registry here
 * serves, built over the served WeChat SDK: shares a web link to a chat or to Moments through
 * WeChat. Without WeChat installed nothing is shared and the share listener hears false; WeChat's
 * own answer reaches the listener through onResp, called by the app's WXEntryActivity.
 */
package com.kongzue.wechatsdkhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * One listener is kept in a static field, so every share result, including each answer passed to
 * onResp, goes to whichever listener was set last.
 */
public final class WeChatShareUtil {

    public interface OnWXShareListener {
        void onShare(boolean isSuccess);
    }

    private static OnWXShareListener shareListener;

    private WeChatShareUtil() {
    }

    public static class Link {
        final String title;
        final String url;
        final String description;
        final byte[] thumb;

        public Link(Context context, String title, String url, int iconRes, String description) {
            this.title = title;
            this.url = url;
            this.description = description;
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (icon != null) {
                // A missing or undecodable icon leaves the thumbnail as an empty byte array rather
                // than null.
                Bitmap.createScaledBitmap(icon, 120, 120, true).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            this.thumb = out.toByteArray();
        }
    }

    public static void setOnWXShareListener(OnWXShareListener listener) {
        shareListener = listener;
    }

    public static void shareLinkToUser(Context context, Link link) {
        share(context, link, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareLinkToCircle(Context context, Link link) {
        share(context, link, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void share(Context context, Link link, int scene) {
        IWXAPI api = WeChatHelper.installedApi(context);
        if (api == null) {
            notify(false);
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = link.url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = link.title;
        message.description = link.description;
        message.thumbData = link.thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        if (!api.sendReq(req)) {
            notify(false);
        }
    }

    /** WeChat's answer to a share. */
    public static void onResp(BaseResp resp) {
        notify(resp.errCode == BaseResp.ErrCode.ERR_OK);
    }

    private static void notify(boolean success) {
        if (shareListener != null) {
            shareListener.onShare(success);
        }
    }
}
