/*
 * Immutable value holder: the constructor sets the link, title, description and thumbnail once,
 * and the getters only read them back, so a model can be handed around without being changed.
 */
package com.calrabex.paytool.wechat.share;

import android.graphics.Bitmap;

/**
 * One web page to share: link, title, description and thumbnail (may be null).
 */
public class WechatShareModel {

    private final String url;
    private final String title;
    private final String description;
    private final Bitmap thumb;

    public WechatShareModel(String url, String title, String description, Bitmap thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    @Override
    public String toString() {
        // A null thumbnail prints as "null"; otherwise only its size is printed, for example
        // 120x120, and not its pixels.
        return "WechatShareModel{url='" + url + "', title='" + title + "', description='" + description
                + "', thumb=" + (thumb == null ? "null" : thumb.getWidth() + "x" + thumb.getHeight()) + "}";
    }
}
