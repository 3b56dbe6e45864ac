/*
 * Wraps one store's profile in a single nested StoreInfoBean: name, logo, main business, address,
 * phone, hours text, follower count and two flags about the viewer. The wrapper's only field is
 * store_info, so every read goes through it, and a null getStore_info means no store data was set.
 */
package com.calrabex.bean;

/**
 * A store's introduction (Store/store_intro).
 */
public class ShopDetail {
    private StoreInfoBean store_info;

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }

    /**
     * All fields keep Java defaults until set: null for the strings, 0 for the count and false for
     * both flags.
     */
    public static class StoreInfoBean {
        private String store_name;
        private String store_logo;
        private String store_mainbusiness;
        private String store_address;
        /**
         * Kept as a string, so leading zeros, spaces or a plus sign stay as given.
         */
        private String store_phone;
        //营业时间
        private String store_start_time;
        //关注人数
        private int store_collect;
        /**
         * Both flags default to false, so an unset object reads the same as a viewer who is not
         * logged in and does not follow the store.
         */
        private boolean is_favorate;
        private boolean is_login;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public void setStore_logo(String store_logo) {
            this.store_logo = store_logo;
        }

        public String getStore_mainbusiness() {
            return store_mainbusiness;
        }

        public void setStore_mainbusiness(String store_mainbusiness) {
            this.store_mainbusiness = store_mainbusiness;
        }

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public void setStore_phone(String store_phone) {
            this.store_phone = store_phone;
        }

        public String getStore_start_time() {
            return store_start_time;
        }

        public void setStore_start_time(String store_start_time) {
            this.store_start_time = store_start_time;
        }

        public int getStore_collect() {
            return store_collect;
        }

        public void setStore_collect(int store_collect) {
            this.store_collect = store_collect;
        }

        public boolean isIs_favorate() {
            return is_favorate;
        }

        /**
         * Changing is_favorate here does not change store_collect. Code that shows both must
         * adjust the count itself when the flag flips.
         */
        public void setIs_favorate(boolean is_favorate) {
            this.is_favorate = is_favorate;
        }

        public boolean isIs_login() {
            return is_login;
        }

        public void setIs_login(boolean is_login) {
            this.is_login = is_login;
        }
    }
}
