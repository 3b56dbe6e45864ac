/*
 * Holds an update decision and a package address as independent fields, so version_url may be set
 * or null whatever version_is_up says. They read false and null when never set.
 */
package com.calrabex.bean;

/**
 * Latest app version (index/apk_version).
 */
public class UpdateInfo {
    //是否需要更新
    private boolean version_is_up;
    //安装包地址
    private String version_url;

    public boolean isVersion_is_up() {
        return version_is_up;
    }

    public void setVersion_is_up(boolean version_is_up) {
        this.version_is_up = version_is_up;
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }
}
