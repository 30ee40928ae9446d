/*
 * Builds Umeng share content and launches sharing through ShareAction. Each method wraps a
 * thumbnail, from an image URL or from bytes, with a web link, video or music item, then either
 * opens Umeng's platform panel limited to a display list or, in getShareWX, shares straight to
 * WeChat. Callers pass their own UMShareListener, except in shareImageMenu, which uses the shared
 * shareListener field. That listener shows toasts on mContext, so setContext must be called before
 * those results arrive. The singleton holds only that context.
 */
package com.quadaRix.umenglibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public class UmengShareManager {
    private Context mContext;
    private static UmengShareManager mInstance;

    public static UmengShareManager getInstance() {
        if (mInstance == null) {
            synchronized (UmengShareManager.class) {
                if (mInstance == null) {
                    mInstance = new UmengShareManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置上下文环境
     */
    public void setContext(Context context){
        // Only shareListener reads this context, for its toasts.
        this.mContext = context;
    }



    /**
     * 链接分享
     */
    public void getShareMenu(Activity context,
                             final String title,
                             final String explain,
                             final String imgUrl,
                             final String targetUrl,
                             UMShareListener umShareListener) {
        UMImage image = new UMImage(context, imgUrl);//网络图片
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        // PNG is the encoding used for the scaled thumbnail taken from imgUrl.
        image.compressFormat = Bitmap.CompressFormat.PNG;

        UMWeb shareWebUrl = new UMWeb(targetUrl);
        shareWebUrl.setTitle(title);
        shareWebUrl.setThumb(image);
        shareWebUrl.setDescription(explain);

        // open() shows the share panel with only WeChat and WeChat Moments; the chosen platform's
        // result goes to umShareListener.
        new ShareAction(context).withMedia(shareWebUrl).
                setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }


    /**
     * 微信链接分享
     */
    public void getShareWX(Activity context,
                           final String title,
                           final String explain,
                           final String imgUrl,
                           final String targetUrl,
                           UMShareListener umShareListener) {
        UMImage image = new UMImage(context, imgUrl);//网络图片
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        image.compressFormat = Bitmap.CompressFormat.PNG;

        UMWeb shareWebUrl = new UMWeb(targetUrl);
        shareWebUrl.setTitle(title);
        shareWebUrl.setThumb(image);
        shareWebUrl.setDescription(explain);

        // setPlatform plus share() skips the panel and sends the link card directly to a WeChat
        // chat.
        new ShareAction(context).withMedia(shareWebUrl)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 图片分享
     */
    public void shareImageMenu(Activity activity,String title,byte[] datas) {
        // The same byte array serves as both the full image and its thumbnail.
        UMImage image = new UMImage(activity, datas);//直接图片
        UMImage thumb =  new UMImage(activity, datas);//缩略图
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
        // title is sent as accompanying text; this panel also offers QQ and QZone, and results go
        // to shareListener rather than to a caller-supplied listener.
        new ShareAction(activity).withText(title).withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener).open();
    }


    /**
     * 视频分享
     */
    public void shareVideo(Activity activity, final String title, final String explain,
                                  final String imgUrl,final String resource,
                                  final String targetUrl, UMShareListener umShareListener) {

        UMImage image = new UMImage(activity, imgUrl);//网络图片
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        image.compressFormat = Bitmap.CompressFormat.PNG;

        // resource is the video address that gets shared; targetUrl is not attached to the video
        // but sent as plain text alongside it.
        UMVideo video = new UMVideo(resource);
        video.setTitle(title);//视频的标题
        video.setThumb(image);//视频的缩略图
        video.setDescription(explain);//视频的描述

        new ShareAction(activity).withText(targetUrl).withMedia(video)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }


    /**
     * 音乐分享
     */
    public void shareAudio(Activity activity, final String title, final String explain,
                                  final String imgUrl,final String musicUrl,
                                  final String targetUrl, UMShareListener umShareListener,final String webUrl) {
        UMImage image = new UMImage(activity, imgUrl);//网络图片
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        image.compressFormat = Bitmap.CompressFormat.PNG;

        UMusic music = new UMusic(musicUrl);//音乐地址
        music.setTitle(title);//音乐的标题
        music.setThumb(image);//音乐的缩略图
        music.setDescription(explain);//音乐的描述
        // webUrl becomes the page the music card links to, while targetUrl is sent separately as
        // text.
        music.setmTargetUrl(webUrl);

        new ShareAction(activity).withMedia(music)
                .withText(targetUrl)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }

    /**
     * 分享监听
     */
    public UMShareListener shareListener = new UMShareListener() {
        // onStart is ignored; only the three outcomes below produce a toast.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Each outcome shows a long toast on mContext; on failure the throwable's message is
            // appended to the text.
            Toast.makeText(mContext, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };
}
