/*
 * Holds four profile strings: nickname, sex, birthday and avatar. Sex and birthday are plain text,
 * not an enum or a date type, so the caller must interpret them. All four are null until set.
 */
package com.calrabex.bean;

/**
 * The member's profile (member/member_info).
 */
public class VipInfo {
    private String member_nickname;
    private String member_sex;
    private String member_birthday;
    private String member_avatar;

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_birthday() {
        return member_birthday;
    }

    public void setMember_birthday(String member_birthday) {
        this.member_birthday = member_birthday;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }
}
