/*
 * Carries two independent parts in one object: the member's card (name, avatar, rank) and the
 * points goods categories as ScoreType entries. Setting one part never touches the other.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * The member card and the points goods categories.
 */
public class ScoreTypeList {
    private String member_name;
    private String member_avatar;
    /**
     * Rank is kept as text, so ordering or comparing ranks needs parsing first.
     */
    private String rank;
    /**
     * Null until set; getCategerylist hands back this same list.
     */
    private List<ScoreType> categerylist;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public List<ScoreType> getCategerylist() {
        return categerylist;
    }

    public void setCategerylist(List<ScoreType> categerylist) {
        this.categerylist = categerylist;
    }

    public static class ScoreType {
        /**
         * pc_id is the int that identifies a category, and pc_name is its display text. pc_id
         * reads 0 when unset.
         */
        private int pc_id;
        private String pc_name;

        public int getPc_id() {
            return pc_id;
        }

        public void setPc_id(int pc_id) {
            this.pc_id = pc_id;
        }

        public String getPc_name() {
            return pc_name;
        }

        public void setPc_name(String pc_name) {
            this.pc_name = pc_name;
        }
    }
}
