/*
 * Combines two things for one store page: a header (StoreInfoBean) and one page of that store's
 * goods (GoodsListBean entries) with the hasmore flag. The header and the goods list are
 * independent fields. The nested StoreInfoBean is a different class from ShopDetail.StoreInfoBean
 * and has fewer fields, so one cannot be passed in place of the other.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of a store's goods with the store header (Store/store_goods).
 */
public class ShopGoodList {
    /**
     * Null until set. The type is ShopGoodList.StoreInfoBean, so import the right one when
     * ShopDetail is also in use.
     */
    private StoreInfoBean store_info;
    //是否还有下一页
    private boolean hasmore;
    /**
     * The page's goods; null until set and returned without copying.
     */
    private List<GoodsListBean> goods_list;

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * It shares field names with ShopDetail.StoreInfoBean but has no main business, address or
     * hours fields. Moving values between the two needs field-by-field assignment.
     */
    public static class StoreInfoBean {
        private String store_name;
        private String store_logo;
        private String store_phone;
        //关注人数
        private int store_collect;
        /**
         * Both default to false when unset, which reads the same as a viewer who is not logged in
         * and not following.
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

        public String getStore_phone() {
            return store_phone;
        }

        public void setStore_phone(String store_phone) {
            this.store_phone = store_phone;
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

    /**
     * One goods card on the page: goods_id is its int identifier and reads 0 when unset, and the
     * other fields are display text.
     */
    public static class GoodsListBean {
        private int goods_id;
        private String goods_name;
        private String goods_image_url;
        /**
         * Both prices are strings, so parse them before comparing. As text, "9.00" sorts after
         * "10.00".
         */
        private String goods_price;
        private String goods_marketprice;

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }

        public void setGoods_image_url(String goods_image_url) {
            this.goods_image_url = goods_image_url;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_marketprice() {
            return goods_marketprice;
        }

        public void setGoods_marketprice(String goods_marketprice) {
            this.goods_marketprice = goods_marketprice;
        }
    }
}
