/*
 * Models the cart as a list of per-store groups (CartValBean), each holding its goods as GoodsBean
 * lines. Besides the data fields, both levels carry a boolean check mark (shopSelect, select) that
 * starts false and changes only through its setter. Both nested classes are Serializable, so a
 * group and its lines can be written out together, provided the goods list object is itself
 * serializable.
 */
package com.calrabex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The cart grouped by store (Membercart/cart_list).
 */
public class ShopCarResult {
    /**
     * The outer class does not implement Serializable; only the groups inside it do, so pass
     * groups rather than this wrapper wherever serialization is required.
     */
    private List<CartValBean> cart_val;

    public List<CartValBean> getCart_val() {
        return cart_val;
    }

    public void setCart_val(List<CartValBean> cart_val) {
        this.cart_val = cart_val;
    }

    /**
     * One store's part of the cart. It travels to checkout inside an Intent, hence
     * Serializable; shopSelect is the screen's own check mark.
     */
    public static class CartValBean implements Serializable {
        /**
         * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
         * removing a field makes older serialized forms unreadable.
         */
        private int store_id;
        private String store_name;
        /**
         * Serialization writes this list with the group, so every element must be a GoodsBean and
         * the list class must be serializable, such as ArrayList.
         */
        private List<GoodsBean> goods;
        /**
         * Independent of the lines' select flags. Nothing here keeps the store mark in step with
         * its goods, so code that ticks every line must set this flag too.
         */
        private boolean shopSelect;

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

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public boolean isShopSelect() {
            return shopSelect;
        }

        public void setShopSelect(boolean shopSelect) {
            this.shopSelect = shopSelect;
        }

        /**
         * One cart line; select is the screen's own check mark.
         */
        public static class GoodsBean implements Serializable {
            /**
             * cart_id identifies this line. It is distinct from store_id on the enclosing group.
             */
            private int cart_id;
            private String goods_name;
            private String goods_image_url;
            /**
             * The price is text while goods_num is an int, so a line total needs the price parsed
             * first. For example, "12.50" times 3 gives 37.50.
             */
            private String goods_price;
            private int goods_num;
            private boolean select;

            public int getCart_id() {
                return cart_id;
            }

            public void setCart_id(int cart_id) {
                this.cart_id = cart_id;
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

            public int getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * This is the setter for the mark read by isSelect. Note its exact name, setIsSelect,
             * when calling it.
             */
            public void setIsSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
