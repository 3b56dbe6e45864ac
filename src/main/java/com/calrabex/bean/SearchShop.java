/*
 * Models one page of stores as a more-pages flag plus StorelistBean entries. Each entry has an id,
 * a name, two image strings and a follower count. No paging position is stored, so only hasmore
 * tells whether more can be fetched.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of stores (Store/store_list).
 */
public class SearchShop {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null until set; getStorelist returns this same list, not a copy.
     */
    private List<StorelistBean> storelist;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<StorelistBean> getStorelist() {
        return storelist;
    }

    public void setStorelist(List<StorelistBean> storelist) {
        this.storelist = storelist;
    }

    public static class StorelistBean {
        private int store_id;
        private String store_name;
        /**
         * store_avatar and store_banner are separate image strings, so a view can use either one
         * without the other.
         */
        private String store_avatar;
        private String store_banner;
        //关注人数
        private int store_collect;

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_avatar() {
            return store_avatar;
        }

        public void setStore_avatar(String store_avatar) {
            this.store_avatar = store_avatar;
        }

        public String getStore_banner() {
            return store_banner;
        }

        public void setStore_banner(String store_banner) {
            this.store_banner = store_banner;
        }

        /**
         * An int count that is 0 when never set, which looks the same as a store with no
         * followers.
         */
        public int getStore_collect() {
            return store_collect;
        }

        public void setStore_collect(int store_collect) {
            this.store_collect = store_collect;
        }
    }
}
