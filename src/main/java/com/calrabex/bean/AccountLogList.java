/*
 * Holds one page of balance-log entries plus a flag telling the caller whether to request another
 * page. Each entry keeps its amounts as text rather than numbers.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of the balance log (Memberfund/accountlog).
 */
public class AccountLogList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Stays null when the reply has no such key, so check it before iterating.
     */
    private List<AccountLog> list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<AccountLog> getList() {
        return list;
    }

    public void setList(List<AccountLog> list) {
        this.list = list;
    }

    /**
     * A single change to the balance. Its amounts are strings, so any sum or comparison must parse
     * them first.
     */
    public static class AccountLog {
        //类型说明
        private String lg_type;
        //实际到账
        private String lg_realamount;
        //税收
        private String lg_fee;
        //变动金额
        private String lg_av_amount;
        //时间
        private String lg_addtime;
        //1 收入 / 0 支出
        private int lg_status;

        public String getLg_type() {
            return lg_type;
        }

        public void setLg_type(String lg_type) {
            this.lg_type = lg_type;
        }

        public String getLg_realamount() {
            return lg_realamount;
        }

        public void setLg_realamount(String lg_realamount) {
            this.lg_realamount = lg_realamount;
        }

        public String getLg_fee() {
            return lg_fee;
        }

        public void setLg_fee(String lg_fee) {
            this.lg_fee = lg_fee;
        }

        public String getLg_av_amount() {
            return lg_av_amount;
        }

        public void setLg_av_amount(String lg_av_amount) {
            this.lg_av_amount = lg_av_amount;
        }

        public String getLg_addtime() {
            return lg_addtime;
        }

        public void setLg_addtime(String lg_addtime) {
            this.lg_addtime = lg_addtime;
        }

        /**
         * Returns 0 when the key is absent, and the legend reads 0 as an expense.
         */
        public int getLg_status() {
            return lg_status;
        }

        public void setLg_status(int lg_status) {
            this.lg_status = lg_status;
        }
    }
}
