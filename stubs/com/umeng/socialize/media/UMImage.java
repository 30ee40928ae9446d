/*
 * Stand-in for Umeng Share's UMImage (com.umeng.socialize.media), which no registry here serves:
 * an image to share, from an address or from bytes, and how to compress it.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {

    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final byte[] data;

    public UMImage(Context context, String url) {
        super(url);
        data = null;
    }

    public UMImage(Context context, byte[] data) {
        super(null);
        this.data = data;
    }
}
