/*
 * Holds one page of an anchor's recorded broadcasts plus a flag for further pages. Each room entry
 * gives its id, title, cover picture and playback address, together with the anchor's name,
 * avatar, follow state and heat.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of an anchor's playbacks (live/liveback_list).
 */
public class AnchorVideoPlayBack {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null if the key is absent, so check it before iterating.
     */
    private List<RoomListBean> room_list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<RoomListBean> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<RoomListBean> room_list) {
        this.room_list = room_list;
    }

    /**
     * Carries the same nickname, avatar and follow-flag fields as AnchorDetail. Changing the
     * follow state in one object does not change the other unless both are set.
     */
    public static class RoomListBean {
        private int zb_id;
        private String title;
        private String zbpic;
        //回放地址
        private String liveback_url;
        private String member_nickname;
        private String member_avatar;
        //0 未关注 / 1 已关注
        private int is_fv;
        //热度
        private int gznum;

        public int getZb_id() {
            return zb_id;
        }

        public void setZb_id(int zb_id) {
            this.zb_id = zb_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getZbpic() {
            return zbpic;
        }

        public void setZbpic(String zbpic) {
            this.zbpic = zbpic;
        }

        /**
         * Stays null when the key is absent, so check it before handing it to a player.
         */
        public String getLiveback_url() {
            return liveback_url;
        }

        public void setLiveback_url(String liveback_url) {
            this.liveback_url = liveback_url;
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

        /**
         * Only 1 means followed, and a missing key reads as 0.
         */
        public int getIs_fv() {
            return is_fv;
        }

        public void setIs_fv(int is_fv) {
            this.is_fv = is_fv;
        }

        /**
         * A missing key reads as 0 heat.
         */
        public int getGznum() {
            return gznum;
        }

        public void setGznum(int gznum) {
            this.gznum = gznum;
        }
    }
}
