/*
 * Describes one order in detail as nested mutable data: an outer wrapper holds an OrderInfoBean
 * with order and pay numbers, status text, store and receiver contacts, the paid amount and four
 * action flags, plus a list of GoodsListBean lines. Every method only stores or returns a field,
 * with no checks, so missing references stay null, goods_num stays 0 and each flag false. Amounts,
 * prices and the add time are all kept as text, so arithmetic or date handling must parse them
 * first, using the pattern given in the add_time comment.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One order (memberorder/order_info).
 */
public class OrderDetailBean {
    /**
     * Null until set; reading any detail goes through this reference, so guard it before calling
     * its getters.
     */
    private OrderInfoBean order_info;

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    public static class OrderInfoBean {
        /**
         * order_sn and pay_sn are separate text fields; nothing here ties them together or checks
         * either for emptiness.
         */
        private String order_sn;
        private String pay_sn;
        //订单状态
        private String state_desc;
        //yyyy-MM-dd HH:mm:ss
        private String add_time;
        private String store_name;
        private String store_phone;
        private String reciver_name;
        private String reciver_phone;
        private String reciver_addr;
        //实付金额
        private String real_pay_amount;
        /**
         * The four if_ flags are independent booleans set one by one; the class allows any
         * combination, for example if_pay and if_cancel both true, so any rule about which actions
         * may appear together lives with the caller.
         */
        private boolean if_pay;
        private boolean if_cancel;
        private boolean if_receive;
        private boolean if_drop;
        private List<GoodsListBean> goods_list;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public String getState_desc() {
            return state_desc;
        }

        public void setState_desc(String state_desc) {
            this.state_desc = state_desc;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public void setStore_phone(String store_phone) {
            this.store_phone = store_phone;
        }

        public String getReciver_name() {
            return reciver_name;
        }

        public void setReciver_name(String reciver_name) {
            this.reciver_name = reciver_name;
        }

        public String getReciver_phone() {
            return reciver_phone;
        }

        public void setReciver_phone(String reciver_phone) {
            this.reciver_phone = reciver_phone;
        }

        public String getReciver_addr() {
            return reciver_addr;
        }

        public void setReciver_addr(String reciver_addr) {
            this.reciver_addr = reciver_addr;
        }

        public String getReal_pay_amount() {
            return real_pay_amount;
        }

        public void setReal_pay_amount(String real_pay_amount) {
            this.real_pay_amount = real_pay_amount;
        }

        /**
         * Boolean getters put is before the field name, giving isIf_pay; keep the setter and
         * getter names in step if the field is renamed.
         */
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
         * Hands back the stored list itself, so adding or removing lines through it changes this
         * order; null when never set.
         */
        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * One goods line of the order: name, image URL, three prices as text, an int quantity and
         * freight text; the class computes nothing from them, so a subtotal such as 2 × "12.50" =
         * 25.00 must be parsed and calculated by the caller.
         */
        public static class GoodsListBean {
            private String goods_name;
            private String image_url;
            private String goods_price;
            private String goods_marketprice;
            /**
             * Primitive int, so a line whose count was never set reads 0 rather than null.
             */
            private int goods_num;
            //运费
            private String goods_freight;
            private String goods_pay_price;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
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

            public String getGoods_pay_price() {
                return goods_pay_price;
            }

            public void setGoods_pay_price(String goods_pay_price) {
                this.goods_pay_price = goods_pay_price;
            }
        }
    }
}
