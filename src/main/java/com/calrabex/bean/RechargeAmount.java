/*
 * Lists recharge tiers as mutable data: each ListBean has an int id, an amount as text, a list of
 * InfoBean gift amounts and a select flag. Methods only store or return fields.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * Recharge tiers and their gifts (Memberfund/get_recharge_money).
 */
public class RechargeAmount {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One tier; select is the screen's own highlight.
     */
    public static class ListBean {
        private int rm_id;
        //充值金额
        private String czmoney;
        //赠送卡金, 赠送卡券
        private List<InfoBean> info;
        /**
         * Starts false on every new instance; nothing here keeps just one tier selected, so a
         * caller that highlights one must clear the others itself.
         */
        private boolean select;

        public int getRm_id() {
            return rm_id;
        }

        public void setRm_id(int rm_id) {
            this.rm_id = rm_id;
        }

        public String getCzmoney() {
            return czmoney;
        }

        public void setCzmoney(String czmoney) {
            this.czmoney = czmoney;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Only an amount as text; no kind or id is stored with it.
         */
        public static class InfoBean {
            private String money;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
