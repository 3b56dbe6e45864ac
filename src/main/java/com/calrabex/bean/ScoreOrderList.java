/*
 * Holds one page of point orders: a page count, a flag for further pages, and a list of ScoreOrder
 * entries. Each ScoreOrder nests one AddressInfoBean and a list of GoodsInfoBean. Every class is a
 * plain mutable holder, and each accessor only reads or writes its own field, so nothing is
 * derived, checked or linked between fields. The nested classes are static, so an order, address
 * or goods entry can be built without an enclosing instance. Reference fields stay null, and
 * numeric and boolean ones stay 0 or false, until their setters are called.
 */
package com.calrabex.bean;

import java.util.List;

public class ScoreOrderList {
    //总页数
    private int page_total;
    /**
     * Kept apart from page_total, and nothing here derives one from the other, so whoever sets one
     * must keep the other consistent.
     */
    private boolean hasmore;
    /**
     * Null until setOrder_list is called. The getter hands back the stored reference itself, so
     * changes to the returned list change this object's contents.
     */
    private List<ScoreOrder> order_list;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    /**
     * The boolean accessor uses the is-prefix, so under JavaBeans rules the property is named
     * hasmore, matching the field. Renaming either side alone changes the property name that bean
     * introspection sees.
     */
    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<ScoreOrder> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<ScoreOrder> order_list) {
        this.order_list = order_list;
    }

    /**
     * One order. Besides its scalar fields it owns address_info and goods_info, which are declared
     * near the end of the class after their accessors but behave like any other field.
     */
    public static class ScoreOrder {
        private int point_orderid;
        //订单编号
        private String point_ordersn;
        //买家id
        private int point_buyerid;
        private String point_buyername;
        /**
         * Add and shipping times are held as strings, while point_finnshedtime is an int, so
         * callers that compare them must convert between the two forms themselves.
         */
        private String point_addtime;
        private String point_shippingtime;
        private String point_shippingcode;
        private String point_shipping_ecode;
        private int point_finnshedtime;
        /**
         * Stored as given, with no bounds check, so 0 or a negative total passes through the
         * setter unchanged.
         */
        private int point_allpoint;
        /**
         * State is kept twice, as the code point_orderstate and as point_orderstatetext. The
         * setters do not link them, so updating one leaves the other as it was.
         */
        private int point_orderstate;
        private String point_orderstatetext;
        private boolean point_orderallowship;

        public int getPoint_orderid() {
            return point_orderid;
        }

        public void setPoint_orderid(int point_orderid) {
            this.point_orderid = point_orderid;
        }

        public String getPoint_ordersn() {
            return point_ordersn;
        }

        public void setPoint_ordersn(String point_ordersn) {
            this.point_ordersn = point_ordersn;
        }

        public int getPoint_buyerid() {
            return point_buyerid;
        }

        public void setPoint_buyerid(int point_buyerid) {
            this.point_buyerid = point_buyerid;
        }

        public String getPoint_buyername() {
            return point_buyername;
        }

        public void setPoint_buyername(String point_buyername) {
            this.point_buyername = point_buyername;
        }

        public String getPoint_addtime() {
            return point_addtime;
        }

        public void setPoint_addtime(String point_addtime) {
            this.point_addtime = point_addtime;
        }

        public String getPoint_shippingtime() {
            return point_shippingtime;
        }

        public void setPoint_shippingtime(String point_shippingtime) {
            this.point_shippingtime = point_shippingtime;
        }

        public String getPoint_shippingcode() {
            return point_shippingcode;
        }

        public void setPoint_shippingcode(String point_shippingcode) {
            this.point_shippingcode = point_shippingcode;
        }

        public String getPoint_shipping_ecode() {
            return point_shipping_ecode;
        }

        public void setPoint_shipping_ecode(String point_shipping_ecode) {
            this.point_shipping_ecode = point_shipping_ecode;
        }

        public int getPoint_finnshedtime() {
            return point_finnshedtime;
        }

        public void setPoint_finnshedtime(int point_finnshedtime) {
            this.point_finnshedtime = point_finnshedtime;
        }

        public int getPoint_allpoint() {
            return point_allpoint;
        }

        public void setPoint_allpoint(int point_allpoint) {
            this.point_allpoint = point_allpoint;
        }

        public int getPoint_orderstate() {
            return point_orderstate;
        }

        public void setPoint_orderstate(int point_orderstate) {
            this.point_orderstate = point_orderstate;
        }

        public String getPoint_orderstatetext() {
            return point_orderstatetext;
        }

        public void setPoint_orderstatetext(String point_orderstatetext) {
            this.point_orderstatetext = point_orderstatetext;
        }

        public boolean isPoint_orderallowship() {
            return point_orderallowship;
        }

        public void setPoint_orderallowship(boolean point_orderallowship) {
            this.point_orderallowship = point_orderallowship;
        }

        /**
         * Returns null until setAddress_info is called. Because this is a single field, an order
         * holds at most one address.
         */
        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public void setAddress_info(AddressInfoBean address_info) {
            this.address_info = address_info;
        }

        /**
         * Returned by reference and null until set. An empty list is stored as empty and not
         * replaced.
         */
        public List<GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(List<GoodsInfoBean> goods_info) {
            this.goods_info = goods_info;
        }

        private AddressInfoBean address_info;
        private List<GoodsInfoBean> goods_info;

        /**
         * pointoa_orderid is an independent int, and nothing ties it to the enclosing ScoreOrder's
         * point_orderid, so callers must keep the two in step.
         */
        public static class AddressInfoBean {
            private int pointoa_id;
            private int pointoa_orderid;
            private String pointoa_truename;
            private String pointoa_areainfo;
            private String pointoa_address;
            private String pointoa_zipcode;
            /**
             * Two phone fields sit side by side with no fallback from one to the other, and either
             * may be null.
             */
            private String pointoa_telphone;
            private String pointoa_mobphone;

            public int getPointoa_id() {
                return pointoa_id;
            }

            public void setPointoa_id(int pointoa_id) {
                this.pointoa_id = pointoa_id;
            }

            public int getPointoa_orderid() {
                return pointoa_orderid;
            }

            public void setPointoa_orderid(int pointoa_orderid) {
                this.pointoa_orderid = pointoa_orderid;
            }

            public String getPointoa_truename() {
                return pointoa_truename;
            }

            public void setPointoa_truename(String pointoa_truename) {
                this.pointoa_truename = pointoa_truename;
            }

            public String getPointoa_areainfo() {
                return pointoa_areainfo;
            }

            public void setPointoa_areainfo(String pointoa_areainfo) {
                this.pointoa_areainfo = pointoa_areainfo;
            }

            public String getPointoa_address() {
                return pointoa_address;
            }

            public void setPointoa_address(String pointoa_address) {
                this.pointoa_address = pointoa_address;
            }

            public String getPointoa_zipcode() {
                return pointoa_zipcode;
            }

            public void setPointoa_zipcode(String pointoa_zipcode) {
                this.pointoa_zipcode = pointoa_zipcode;
            }

            public String getPointoa_telphone() {
                return pointoa_telphone;
            }

            public void setPointoa_telphone(String pointoa_telphone) {
                this.pointoa_telphone = pointoa_telphone;
            }

            public String getPointoa_mobphone() {
                return pointoa_mobphone;
            }

            public void setPointoa_mobphone(String pointoa_mobphone) {
                this.pointoa_mobphone = pointoa_mobphone;
            }
        }

        /**
         * The pointog_ fields and the two point_goodsimage_ variants share one holder even though
         * their prefixes differ. Each accessor name follows its field exactly, so renaming a field
         * means renaming its accessors too.
         */
        public static class GoodsInfoBean {
            private int pointog_recid;
            private int pointog_orderid;
            private int pointog_goodsid;
            private String pointog_goodsname;
            /**
             * Points per item and item count are separate ints, and nothing here computes a total.
             * A caller multiplying them, for example 50 points times 3 items giving 150, does so
             * in its own code, where large products can overflow int.
             */
            private int pointog_goodspoints;
            private int pointog_goodsnum;
            private String pointog_goodsimage;
            private String point_goodsimage_old;
            private String point_goodsimage_small;

            public int getPointog_recid() {
                return pointog_recid;
            }

            public void setPointog_recid(int pointog_recid) {
                this.pointog_recid = pointog_recid;
            }

            public int getPointog_orderid() {
                return pointog_orderid;
            }

            public void setPointog_orderid(int pointog_orderid) {
                this.pointog_orderid = pointog_orderid;
            }

            public int getPointog_goodsid() {
                return pointog_goodsid;
            }

            public void setPointog_goodsid(int pointog_goodsid) {
                this.pointog_goodsid = pointog_goodsid;
            }

            public String getPointog_goodsname() {
                return pointog_goodsname;
            }

            public void setPointog_goodsname(String pointog_goodsname) {
                this.pointog_goodsname = pointog_goodsname;
            }

            public int getPointog_goodspoints() {
                return pointog_goodspoints;
            }

            public void setPointog_goodspoints(int pointog_goodspoints) {
                this.pointog_goodspoints = pointog_goodspoints;
            }

            public int getPointog_goodsnum() {
                return pointog_goodsnum;
            }

            public void setPointog_goodsnum(int pointog_goodsnum) {
                this.pointog_goodsnum = pointog_goodsnum;
            }

            public String getPointog_goodsimage() {
                return pointog_goodsimage;
            }

            public void setPointog_goodsimage(String pointog_goodsimage) {
                this.pointog_goodsimage = pointog_goodsimage;
            }

            public String getPoint_goodsimage_old() {
                return point_goodsimage_old;
            }

            public void setPoint_goodsimage_old(String point_goodsimage_old) {
                this.point_goodsimage_old = point_goodsimage_old;
            }

            public String getPoint_goodsimage_small() {
                return point_goodsimage_small;
            }

            public void setPoint_goodsimage_small(String point_goodsimage_small) {
                this.point_goodsimage_small = point_goodsimage_small;
            }
        }
    }
}
