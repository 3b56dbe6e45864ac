/*
 * Holds the profile header of one anchor: nickname, avatar, follower count and whether the viewer
 * follows them.
 */
package com.calrabex.bean;

/**
 * An anchor's profile (live/zbshow).
 */
public class AnchorDetail {
    //粉丝数
    private int live_fav_num;
    //0 未关注 / 1 已关注
    private int is_fv;
    private String member_nickname;
    private String member_avatar;

    public int getLive_fav_num() {
        return live_fav_num;
    }

    public void setLive_fav_num(int live_fav_num) {
        this.live_fav_num = live_fav_num;
    }

    /**
     * Only 1 means followed. A missing key leaves 0, which reads as not followed.
     */
    public int getIs_fv() {
        return is_fv;
    }

    public void setIs_fv(int is_fv) {
        this.is_fv = is_fv;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }
}
