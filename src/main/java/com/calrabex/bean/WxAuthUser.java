/*
 * Holds three member fields: username, userid and key. Unlike UserInfo it has no phone field and
 * no all-field constructor, so it is filled only through setters.
 */
package com.calrabex.bean;

/**
 * Member created by Wxlogin/index2.
 */
public class WxAuthUser {
    private String username;
    private int userid;
    private String key;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
