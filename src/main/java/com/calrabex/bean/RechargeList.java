/*
 * Holds one page of recharge records as mutable data: a hasmore flag and a list of Recharge
 * entries, each made only of String fields. Methods only store or return values, with no parsing,
 * so amounts and times stay text and unset fields stay null.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of recharges (Memberfund/pdrechargelist).
 */
public class RechargeList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Stays null until set; nothing replaces it with an empty list, so check before iterating.
     */
    private List<Recharge> list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<Recharge> getList() {
        return list;
    }

    public void setList(List<Recharge> list) {
        this.list = list;
    }

    /**
     * One recharge; every value is text as shown.
     */
    public static class Recharge {
        //充值单号
        private String pdr_sn;
        private String pdr_add_time_text;
        /**
         * Amount as text; summing several records requires parsing each, and Double.parseDouble
         * throws on a null or blank value.
         */
        private String pdr_amount;
        //"0" 未支付 / "1" 已支付
        private String pdr_payment_state;
        /**
         * Kept apart from pdr_payment_state and never derived from it here, so the two can
         * disagree if only one is set.
         */
        private String pdr_payment_state_text;
        //赠送类型
        private String pdr_type;
        //赠送金额
        private String pdr_giftmoney;
        private String pdr_paymenttime;
        private String pdr_payment_code;
        private String pdr_trade_sn;

        public String getPdr_sn() {
            return pdr_sn;
        }

        public void setPdr_sn(String pdr_sn) {
            this.pdr_sn = pdr_sn;
        }

        public String getPdr_add_time_text() {
            return pdr_add_time_text;
        }

        public void setPdr_add_time_text(String pdr_add_time_text) {
            this.pdr_add_time_text = pdr_add_time_text;
        }

        public String getPdr_amount() {
            return pdr_amount;
        }

        public void setPdr_amount(String pdr_amount) {
            this.pdr_amount = pdr_amount;
        }

        /**
         * Returns text, so compare with equals: "1".equals(getPdr_payment_state()) is true for
         * state "1" and yields false rather than throwing when the state is null, while == on
         * strings compares references and a numeric 1 never matches.
         */
        public String getPdr_payment_state() {
            return pdr_payment_state;
        }

        public void setPdr_payment_state(String pdr_payment_state) {
            this.pdr_payment_state = pdr_payment_state;
        }

        public String getPdr_payment_state_text() {
            return pdr_payment_state_text;
        }

        public void setPdr_payment_state_text(String pdr_payment_state_text) {
            this.pdr_payment_state_text = pdr_payment_state_text;
        }

        public String getPdr_type() {
            return pdr_type;
        }

        public void setPdr_type(String pdr_type) {
            this.pdr_type = pdr_type;
        }

        public String getPdr_giftmoney() {
            return pdr_giftmoney;
        }

        public void setPdr_giftmoney(String pdr_giftmoney) {
            this.pdr_giftmoney = pdr_giftmoney;
        }

        public String getPdr_paymenttime() {
            return pdr_paymenttime;
        }

        public void setPdr_paymenttime(String pdr_paymenttime) {
            this.pdr_paymenttime = pdr_paymenttime;
        }

        public String getPdr_payment_code() {
            return pdr_payment_code;
        }

        public void setPdr_payment_code(String pdr_payment_code) {
            this.pdr_payment_code = pdr_payment_code;
        }

        public String getPdr_trade_sn() {
            return pdr_trade_sn;
        }

        public void setPdr_trade_sn(String pdr_trade_sn) {
            this.pdr_trade_sn = pdr_trade_sn;
        }
    }
}
