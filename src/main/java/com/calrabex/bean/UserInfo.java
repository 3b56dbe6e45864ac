/*
 * Holds four member fields: name, numeric id, key and phone. They can be set together through the
 * full constructor or one at a time through setters.
 */
package com.calrabex.bean;

/**
 * The logged-in member; key is the login token.
 */
public class UserInfo {
    private String username;
    private int userid;
    private String key;
    private String phone;

    /**
     * Leaves userid at 0 and the three strings null.
     */
    public UserInfo() {
    }

    /**
     * Takes arguments in the order username, userid, key, phone. Swapping key and phone still
     * compiles, because both are strings.
     */
    public UserInfo(String username, int userid, String key, String phone) {
        this.username = username;
        this.userid = userid;
        this.key = key;
        this.phone = phone;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
