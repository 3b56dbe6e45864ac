/*
 * Stores one page of favourite goods and a flag for whether another page follows. Each entry
 * carries an id, a name, an image address, two prices and a count.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of favourite goods (Memberfavorites/favorites_list).
 */
public class CollectGoodList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null until set. The getter returns this same list, so changes made through the returned list
     * change this object.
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
     * One favourite goods entry. goods_id and goods_salenum are ints that read 0 when never set,
     * while the other fields read null.
     */
    public static class FavoritesListBean {
        private int goods_id;
        private String goods_name;
        private String goods_image_url;
        /**
         * Both prices are text, so compare or subtract them only after parsing. Comparing the
         * strings directly orders them by characters, so "9.00" sorts after "10.00".
         */
        private String goods_price;
        private String goods_marketprice;
        //销量
        private int goods_salenum;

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

        public int getGoods_salenum() {
            return goods_salenum;
        }

        public void setGoods_salenum(int goods_salenum) {
            this.goods_salenum = goods_salenum;
        }
    }
}
