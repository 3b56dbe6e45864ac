/*
 * Carries one page of the member's order list as three levels of mutable data: the page holds a
 * hasmore flag and OrderlistBean groups, each group holds per-store GoodslistBean orders, and each
 * of those holds ExtendOrderGoodsBean lines. Callers walk page, then pay group, then store order,
 * then goods line, and any level's list is null where its setter was never called. No method
 * validates, sums or links levels; the group total pay_amount is a double while line prices are
 * text, so values from the two levels need parsing before they can be compared.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of my orders (memberorder/order_list), grouped by pay number and store.
 */
public class OrdersBean {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Stays null until set, and nothing here replaces it with an empty list, so iterate only after
     * a null check.
     */
    private List<OrderlistBean> orderlist;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<OrderlistBean> getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(List<OrderlistBean> orderlist) {
        this.orderlist = orderlist;
    }

    /**
     * Orders paid together under one pay_sn.
     */
    public static class OrderlistBean {
        private String pay_sn;
        /**
         * Stored as double, unlike the text prices below, so arithmetic carries binary rounding:
         * adding 0.1 and 0.2 gives 0.30000000000000004, and showing it needs explicit formatting
         * to two places.
         */
        private double pay_amount;
        /**
         * These group-level flags are separate fields from the same-named flags on each
         * GoodslistBean; setting one level never changes the other, so a group can hold if_cancel
         * false while one of its store orders holds true.
         */
        private boolean if_cancel;
        private boolean if_receive;
        private boolean if_drop;
        private List<GoodslistBean> goodslist;

        public String getPay_sn() {
            return pay_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public double getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(double pay_amount) {
            this.pay_amount = pay_amount;
        }

        public boolean isIf_cancel() {
            return if_cancel;
        }

        public void setIf_cancel(boolean if_cancel) {
            this.if_cancel = if_cancel;
        }

        public boolean isIf_receive() {
            return if_receive;
        }

        public void setIf_receive(boolean if_receive) {
            this.if_receive = if_receive;
        }

        public boolean isIf_drop() {
            return if_drop;
        }

        public void setIf_drop(boolean if_drop) {
            this.if_drop = if_drop;
        }

        /**
         * Returns the stored list itself, not a copy; each entry is one store's order within this
         * pay group.
         */
        public List<GoodslistBean> getGoodslist() {
            return goodslist;
        }

        public void setGoodslist(List<GoodslistBean> goodslist) {
            this.goodslist = goodslist;
        }

        /**
         * One store's order.
         */
        public static class GoodslistBean {
            /**
             * Primitive int, so an unset store id reads 0; only this level carries if_pay, the
             * group above has no such flag.
             */
            private int store_id;
            private String store_name;
            private String state_desc;
            private boolean if_pay;
            private boolean if_cancel;
            private boolean if_receive;
            private boolean if_drop;
            private List<ExtendOrderGoodsBean> extend_order_goods;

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

            public String getState_desc() {
                return state_desc;
            }

            public void setState_desc(String state_desc) {
                this.state_desc = state_desc;
            }

            public boolean isIf_pay() {
                return if_pay;
            }

            public void setIf_pay(boolean if_pay) {
                this.if_pay = if_pay;
            }

            public boolean isIf_cancel() {
                return if_cancel;
            }

            public void setIf_cancel(boolean if_cancel) {
                this.if_cancel = if_cancel;
            }

            public boolean isIf_receive() {
                return if_receive;
            }

            public void setIf_receive(boolean if_receive) {
                this.if_receive = if_receive;
            }

            public boolean isIf_drop() {
                return if_drop;
            }

            public void setIf_drop(boolean if_drop) {
                this.if_drop = if_drop;
            }

            /**
             * Returns the stored list, not a copy, so edits through it alter this store order;
             * null if never set.
             */
            public List<ExtendOrderGoodsBean> getExtend_order_goods() {
                return extend_order_goods;
            }

            public void setExtend_order_goods(List<ExtendOrderGoodsBean> extend_order_goods) {
                this.extend_order_goods = extend_order_goods;
            }

            /**
             * One purchased line; order_id sits on each line rather than on the store order, so
             * lines of one store order each carry the id themselves and nothing checks that they
             * match.
             */
            public static class ExtendOrderGoodsBean {
                private int order_id;
                private String goods_name;
                private String goods_image_url;
                private String goods_pay_price;
                private String goods_marketprice;
                /**
                 * Primitive int quantity; an unset value reads 0, and no total is computed from it
                 * and goods_pay_price.
                 */
                private int goods_num;
                //运费
                private String goods_freight;

                public int getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(int order_id) {
                    this.order_id = order_id;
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

                public String getGoods_pay_price() {
                    return goods_pay_price;
                }

                public void setGoods_pay_price(String goods_pay_price) {
                    this.goods_pay_price = goods_pay_price;
                }

                public String getGoods_marketprice() {
                    return goods_marketprice;
                }

                public void setGoods_marketprice(String goods_marketprice) {
                    this.goods_marketprice = goods_marketprice;
                }

                public int getGoods_num() {
                    return goods_num;
                }

                public void setGoods_num(int goods_num) {
                    this.goods_num = goods_num;
                }

                public String getGoods_freight() {
                    return goods_freight;
                }

                public void setGoods_freight(String goods_freight) {
                    this.goods_freight = goods_freight;
                }
            }
        }
    }
}
