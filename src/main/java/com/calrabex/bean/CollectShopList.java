/*
 * Holds one page of followed stores and a more-pages flag. Each store carries its id, its name and
 * a nested list of goods entries, and each goods entry holds one URL string.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of followed stores (Memberfavoritesstore/favorites_list).
 */
public class CollectShopList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null until set, and the getter returns the stored list itself.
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
     * One followed store. goods_lastest is its own list, separate from the outer page list, and is
     * null when never set.
     */
    public static class FavoritesListBean {
        private int store_id;
        private String store_name;
        //最新商品
        private List<GoodsLastestBean> goods_lastest;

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

        public List<GoodsLastestBean> getGoods_lastest() {
            return goods_lastest;
        }

        public void setGoods_lastest(List<GoodsLastestBean> goods_lastest) {
            this.goods_lastest = goods_lastest;
        }

        /**
         * Holds only a goods URL string with no id, so a caller gets nothing else per goods entry
         * from this class.
         */
        public static class GoodsLastestBean {
            private String goods_url;

            public String getGoods_url() {
                return goods_url;
            }

            public void setGoods_url(String goods_url) {
                this.goods_url = goods_url;
            }
        }
    }
}
