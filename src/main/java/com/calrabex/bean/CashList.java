/*
 * Holds one page of withdrawal records and a more-pages flag. A caller reads getList for the rows
 * and isHasmore for the flag, and neither class checks or converts anything.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of withdrawals (Memberfund/cash_list).
 */
public class CashList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null until setList runs, and the getter returns the stored reference itself.
     */
    private List<Cash> list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<Cash> getList() {
        return list;
    }

    public void setList(List<Cash> list) {
        this.list = list;
    }

    /**
     * One withdrawal; every value is text as shown.
     */
    public static class Cash {
        //申请时间
        private String pdc_add_time_text;
        //提现金额
        private String pdc_amount;
        //"0" 未支付 / "1" 已支付
        private String pdc_payment_state;
        /**
         * Display text that goes with pdc_payment_state. The class does not keep the two in step,
         * so setting one leaves the other as it was.
         */
        private String pdc_payment_state_text;
        //实际到账
        private String pdc_realamount;
        //税收
        private String pdc_fee;
        /**
         * Bank card number and bank name of the receiving account, stored as given with no
         * masking.
         */
        private String pdc_bank_no;
        private String pdc_bank_name;
        /**
         * Payment time as display text, null until set.
         */
        private String pdc_payment_time_text;

        public String getPdc_add_time_text() {
            return pdc_add_time_text;
        }

        public void setPdc_add_time_text(String pdc_add_time_text) {
            this.pdc_add_time_text = pdc_add_time_text;
        }

        public String getPdc_amount() {
            return pdc_amount;
        }

        public void setPdc_amount(String pdc_amount) {
            this.pdc_amount = pdc_amount;
        }

        /**
         * Returns the state as a String, so compare it with equals against a text value rather
         * than with == or against an int.
         */
        public String getPdc_payment_state() {
            return pdc_payment_state;
        }

        public void setPdc_payment_state(String pdc_payment_state) {
            this.pdc_payment_state = pdc_payment_state;
        }

        public String getPdc_payment_state_text() {
            return pdc_payment_state_text;
        }

        public void setPdc_payment_state_text(String pdc_payment_state_text) {
            this.pdc_payment_state_text = pdc_payment_state_text;
        }

        /**
         * The real amount and the fee are separate text values. Nothing here computes either one
         * from the amount, so they must be parsed before any arithmetic.
         */
        public String getPdc_realamount() {
            return pdc_realamount;
        }

        public void setPdc_realamount(String pdc_realamount) {
            this.pdc_realamount = pdc_realamount;
        }

        public String getPdc_fee() {
            return pdc_fee;
        }

        public void setPdc_fee(String pdc_fee) {
            this.pdc_fee = pdc_fee;
        }

        public String getPdc_bank_no() {
            return pdc_bank_no;
        }

        public void setPdc_bank_no(String pdc_bank_no) {
            this.pdc_bank_no = pdc_bank_no;
        }

        public String getPdc_bank_name() {
            return pdc_bank_name;
        }

        public void setPdc_bank_name(String pdc_bank_name) {
            this.pdc_bank_name = pdc_bank_name;
        }

        public String getPdc_payment_time_text() {
            return pdc_payment_time_text;
        }

        public void setPdc_payment_time_text(String pdc_payment_time_text) {
            this.pdc_payment_time_text = pdc_payment_time_text;
        }
    }
}
