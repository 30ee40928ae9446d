/*
 * Stand-in for Umeng Share's UMusic (com.umeng.socialize.media), which no registry here serves:
 * a music link to share and the page it opens.
 */
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    private String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
