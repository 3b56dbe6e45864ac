/*
 * Gathers the detail of one goods item into three nested holders, for the store, the goods and the
 * delivery area, plus an image string and two flags. A caller reads the nested objects through
 * getStore_info, getGoods_info and getGoods_hair_info. Each of these is null when never set, so
 * null checks come before reading their fields. No class here checks, converts or computes
 * anything.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One goods item with its store and delivery info (goods/goods_detail).
 */
public class GoodDetail {
    /**
     * Nested store holder, null until setStore_info is called.
     */
    private StoreInfoBean store_info;
    /**
     * Nested goods holder with prices, stock and detail images, null until set.
     */
    private GoodsInfoBean goods_info;
    //配送信息
    private GoodsHairInfoBean goods_hair_info;
    //逗号分隔的图片地址
    private String goods_image;
    //是否已收藏
    private boolean is_favorate;
    /**
     * Both booleans default to false when never set, so a missing value reads the same as an
     * explicit false.
     */
    private boolean is_login;

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }

    public GoodsHairInfoBean getGoods_hair_info() {
        return goods_hair_info;
    }

    public void setGoods_hair_info(GoodsHairInfoBean goods_hair_info) {
        this.goods_hair_info = goods_hair_info;
    }

    /**
     * Returns the whole image string unsplit, and the caller splits it. For example, splitting
     * "a.jpg,b.jpg" on the comma gives two entries.
     */
    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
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

    /**
     * Store part of the detail. store_id, goods_count and store_collect are ints that read 0 when
     * never set.
     */
    public static class StoreInfoBean {
        private int store_id;
        private String store_name;
        private String store_logo;
        /**
         * The phone number is kept as text, so leading zeros and symbols survive unchanged.
         */
        private String store_phone;
        //主营
        private String store_mainbusiness;
        //商品数
        private int goods_count;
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

        public String getStore_mainbusiness() {
            return store_mainbusiness;
        }

        public void setStore_mainbusiness(String store_mainbusiness) {
            this.store_mainbusiness = store_mainbusiness;
        }

        public int getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }

        public int getStore_collect() {
            return store_collect;
        }

        public void setStore_collect(int store_collect) {
            this.store_collect = store_collect;
        }
    }

    /**
     * Goods part of the detail. The prices and fen_hong are text, while stock, sales count and
     * tea_piao are ints.
     */
    public static class GoodsInfoBean {
        private String goods_name;
        /**
         * Price and market price are text, so any discount shown must parse both first. For
         * "80.00" and "100.00" the difference is 20.00.
         */
        private String goods_price;
        private String goods_marketprice;
        private String goods_image_url;
        //库存
        private int goods_storage;
        //销量
        private int goods_salenum;
        //赠送茶票
        private int tea_piao;
        //返分红金额
        private String fen_hong;
        //详情图片
        private List<String> mobile_body;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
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

        public String getGoods_image_url() {
            return goods_image_url;
        }

        public void setGoods_image_url(String goods_image_url) {
            this.goods_image_url = goods_image_url;
        }

        /**
         * Stock is an int that reads 0 when never set, so an unset value looks the same as none in
         * stock.
         */
        public int getGoods_storage() {
            return goods_storage;
        }

        public void setGoods_storage(int goods_storage) {
            this.goods_storage = goods_storage;
        }

        public int getGoods_salenum() {
            return goods_salenum;
        }

        public void setGoods_salenum(int goods_salenum) {
            this.goods_salenum = goods_salenum;
        }

        /**
         * tea_piao is an int while fen_hong beside it is text, so the two are read in different
         * ways.
         */
        public int getTea_piao() {
            return tea_piao;
        }

        public void setTea_piao(int tea_piao) {
            this.tea_piao = tea_piao;
        }

        public String getFen_hong() {
            return fen_hong;
        }

        public void setFen_hong(String fen_hong) {
            this.fen_hong = fen_hong;
        }

        /**
         * Returns the stored list of image strings itself. It is null when never set, not empty.
         */
        public List<String> getMobile_body() {
            return mobile_body;
        }

        public void setMobile_body(List<String> mobile_body) {
            this.mobile_body = mobile_body;
        }
    }

    /**
     * Delivery part of the detail, with an area name and a content text, both null until set.
     */
    public static class GoodsHairInfoBean {
        private String area_name;
        private String content;

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
