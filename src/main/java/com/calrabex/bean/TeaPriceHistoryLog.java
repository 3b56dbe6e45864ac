/*
 * Models one page of price history as date and price pairs plus the more-pages flag.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of tea certificate prices (index/teacardrise).
 */
public class TeaPriceHistoryLog {
    //是否还有下一页
    private boolean hasmore;
    private List<TeaPriceHistory> teacardrise;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<TeaPriceHistory> getTeacardrise() {
        return teacardrise;
    }

    public void setTeacardrise(List<TeaPriceHistory> teacardrise) {
        this.teacardrise = teacardrise;
    }

    public static class TeaPriceHistory {
        /**
         * Both date and price are strings, so sorting by date or plotting prices needs parsing
         * first. The list keeps exactly the order in which it was set.
         */
        private String date;
        private String price;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
