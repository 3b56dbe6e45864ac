/*
 * Holds the four pieces of a share: link, title, description and a thumbnail field. All are
 * strings and null until set.
 */
package com.calrabex.bean;

/**
 * What the app shares to WeChat (member/share_url).
 */
public class WeshareBean {
    private String url;
    private String title;
    private String description;
    //缩略图地址
    private String thumbData;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * thumbData is a string, so anything that needs image bytes must first load or convert it.
     */
    public String getThumbData() {
        return thumbData;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }
}
