/*
 * Stand-in for Umeng Share's media base (com.umeng.socialize.media), which no registry here
 * serves: the address, title, thumbnail and description of what is shared.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
