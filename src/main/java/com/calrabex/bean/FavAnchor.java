/*
 * Stores one page of followed anchors with a more-pages flag. Each entry holds an id, a nickname,
 * an avatar string and an int count.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of followed anchors (live/zb_favorites_list).
 */
public class FavAnchor {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null until set, and the getter returns the same list object that was passed in.
     */
    private List<FavoritesListBean> favorites_list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<FavoritesListBean> getFavorites_list() {
        return favorites_list;
    }

    public void setFavorites_list(List<FavoritesListBean> favorites_list) {
        this.favorites_list = favorites_list;
    }

    /**
     * One followed anchor. zb_id and live_fav_num are ints that read 0 when never set, and
     * nickname and avatar read null.
     */
    public static class FavoritesListBean {
        private int zb_id;
        private String nickname;
        /**
         * Avatar is a plain string with no check on its form.
         */
        private String avatar;
        //粉丝数
        private int live_fav_num;

        public int getZb_id() {
            return zb_id;
        }

        public void setZb_id(int zb_id) {
            this.zb_id = zb_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLive_fav_num() {
            return live_fav_num;
        }

        public void setLive_fav_num(int live_fav_num) {
            this.live_fav_num = live_fav_num;
        }
    }
}
