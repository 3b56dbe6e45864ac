/*
 * Holds two groups of fields in one object: the member part (userid, username, key, phone) and the
 * WeChat part (openid, unionid, nickname, headimgurl). The class does not record which group is
 * filled. A caller must test the member fields, for example userid against 0 or key against null,
 * to tell whether a member is bound.
 */
package com.calrabex.bean;

/**
 * Reply of Wxlogin/index after WeChat authorisation: the bound member if there is
 * one, and the WeChat profile.
 */
public class WxAuthBean {
    /**
     * An int that reads 0 when unset.
     */
    private int userid;
    private String username;
    private String key;
    private String phone;
    /**
     * openid and unionid are separate strings; neither is derived from the other here.
     */
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
