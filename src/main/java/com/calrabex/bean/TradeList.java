/*
 * Models one page of trade records as a more-pages flag plus Trade entries. Each entry has a
 * status, a total price and a member name, all strings.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of buy or sell orders (Memberfund/tradeRecord).
 */
public class TradeList {
    //是否还有下一页
    private boolean hasmore;
    private List<Trade> list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<Trade> getList() {
        return list;
    }

    public void setList(List<Trade> list) {
        this.list = list;
    }

    public static class Trade {
        /**
         * status is free text, not an enum, so any check on it is an exact string comparison, case
         * included.
         */
        private String status;
        /**
         * A string total; parse it before doing arithmetic.
         */
        private String g_total_price;
        private String g_member_name;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getG_total_price() {
            return g_total_price;
        }

        public void setG_total_price(String g_total_price) {
            this.g_total_price = g_total_price;
        }

        public String getG_member_name() {
            return g_member_name;
        }

        public void setG_member_name(String g_member_name) {
            this.g_member_name = g_member_name;
        }
    }
}
