/*
 * Collects each section of one home screen into separate lists, each holding its own small entry
 * type: banner images, two goods lists, price rows, gift bags, notices and spellgoods entries.
 * Each list is null until its setter runs, and the getters hand back the stored list itself. No
 * class here orders, filters or converts any value.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * The home page (GET /mobile/).
 */
public class HomeInfo {
    //轮播图
    private List<AdsBean> ads;
    /**
     * goodsSales and goodsCommend share the GoodsSalesBean entry type, so code that draws one list
     * can draw the other.
     */
    private List<GoodsSalesBean> goodsSales;
    private List<GoodsSalesBean> goodsCommend;
    /**
     * List of TeaCard rows, each a price with day, week and month texts.
     */
    private List<TeaCard> tea_card;
    /**
     * Gift bag entries, each a fund text and an int quantity.
     */
    private List<GiftBag> giftbag;
    /**
     * Notice entries, each only an article id and a title.
     */
    private List<NoticeInfo> notice;
    private List<SpellGood> spellgoods;

    /**
     * Returns the banner list itself, which is null when no ads were set.
     */
    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    public List<GoodsSalesBean> getGoodsSales() {
        return goodsSales;
    }

    public void setGoodsSales(List<GoodsSalesBean> goodsSales) {
        this.goodsSales = goodsSales;
    }

    public List<GoodsSalesBean> getGoodsCommend() {
        return goodsCommend;
    }

    public void setGoodsCommend(List<GoodsSalesBean> goodsCommend) {
        this.goodsCommend = goodsCommend;
    }

    public List<TeaCard> getTea_card() {
        return tea_card;
    }

    public void setTea_card(List<TeaCard> tea_card) {
        this.tea_card = tea_card;
    }

    public List<GiftBag> getGiftbag() {
        return giftbag;
    }

    public void setGiftbag(List<GiftBag> giftbag) {
        this.giftbag = giftbag;
    }

    public List<NoticeInfo> getNotice() {
        return notice;
    }

    public void setNotice(List<NoticeInfo> notice) {
        this.notice = notice;
    }

    public List<SpellGood> getSpellgoods() {
        return spellgoods;
    }

    public void setSpellgoods(List<SpellGood> spellgoods) {
        this.spellgoods = spellgoods;
    }

    /**
     * Banner entry with a single image address string and nothing else.
     */
    public static class AdsBean {
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }

    /**
     * Goods entry used by both goods lists. goods_id reads 0 when never set, and the text fields
     * read null.
     */
    public static class GoodsSalesBean {
        private int goods_id;
        private String goods_name;
        /**
         * Price and market price are text, so parse both before comparing. For "59.00" and "99.00"
         * the gap is 40.00.
         */
        private String goods_price;
        private String goods_marketprice;
        private String goods_url;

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

        public String getGoods_url() {
            return goods_url;
        }

        public void setGoods_url(String goods_url) {
            this.goods_url = goods_url;
        }
    }

    /**
     * Tea certificate price of the day.
     */
    public static class TeaCard {
        /**
         * All four values are text, and the class makes no link between the price and the day,
         * week and month values.
         */
        private String price;
        private String day;
        private String week;
        private String month;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }

    public static class GiftBag {
        //基金
        private String fund;
        /**
         * An int count that reads 0 when never set, beside fund, which is text.
         */
        private int quantity;

        public String getFund() {
            return fund;
        }

        public void setFund(String fund) {
            this.fund = fund;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * The article id reads 0 when never set, and the title reads null.
     */
    public static class NoticeInfo {
        private int article_id;
        private String article_title;

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }
    }

    /**
     * One sgoods entry. Its id reads 0 when never set, and its name, image and two prices are
     * text.
     */
    public static class SpellGood {
        private int sgoods_id;
        private String sgoods_name;
        private String sgoods_image;
        /**
         * sgoods_price and sgoods_single are separate text prices. Nothing here computes one from
         * the other, so both must be set.
         */
        private String sgoods_price;
        //拼单价
        private String sgoods_single;

        public int getSgoods_id() {
            return sgoods_id;
        }

        public void setSgoods_id(int sgoods_id) {
            this.sgoods_id = sgoods_id;
        }

        public String getSgoods_name() {
            return sgoods_name;
        }

        public void setSgoods_name(String sgoods_name) {
            this.sgoods_name = sgoods_name;
        }

        public String getSgoods_image() {
            return sgoods_image;
        }

        public void setSgoods_image(String sgoods_image) {
            this.sgoods_image = sgoods_image;
        }

        public String getSgoods_price() {
            return sgoods_price;
        }

        public void setSgoods_price(String sgoods_price) {
            this.sgoods_price = sgoods_price;
        }

        /**
         * Returns the second price text as stored, never derived from sgoods_price.
         */
        public String getSgoods_single() {
            return sgoods_single;
        }

        public void setSgoods_single(String sgoods_single) {
            this.sgoods_single = sgoods_single;
        }
    }
}
