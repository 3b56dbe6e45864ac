/*
 * Models one page of group-buy orders as a more-pages flag plus SpellOrder entries. Each entry has
 * an int id, an order number, a creation time as an int, money as text, a share count, an int
 * prize flag and three sprize_ fields about the prize goods. No field is derived from another, so
 * the class does no cross-checking, for example between spell_isprize and the prize fields.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of my group-buy orders (spellgoods/order_list).
 */
public class SpellOrderList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null until set; returned as the same list instance.
     */
    private List<SpellOrder> order_list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<SpellOrder> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<SpellOrder> order_list) {
        this.order_list = order_list;
    }

    public static class SpellOrder {
        private int spell_orderid;
        //订单号
        private String spell_ordersn;
        //秒
        private int spell_addtime;
        //拼单价
        private String spell_money;
        //份数
        private int spell_num;
        //0 未中奖 / 1 已中奖
        private int spell_isprize;
        /**
         * The three sprize_ strings stay null until set, whatever spell_isprize holds.
         */
        private String sprize_goodsname;
        private String sprize_goodsprice;
        private String sprize_goodsimg;

        public int getSpell_orderid() {
            return spell_orderid;
        }

        public void setSpell_orderid(int spell_orderid) {
            this.spell_orderid = spell_orderid;
        }

        public String getSpell_ordersn() {
            return spell_ordersn;
        }

        public void setSpell_ordersn(String spell_ordersn) {
            this.spell_ordersn = spell_ordersn;
        }

        /**
         * Multiplying this int by 1000 in int arithmetic overflows for any value above 2,147,483.
         * Widen to long first, as in 1600000000L * 1000, when a millisecond time is needed.
         */
        public int getSpell_addtime() {
            return spell_addtime;
        }

        public void setSpell_addtime(int spell_addtime) {
            this.spell_addtime = spell_addtime;
        }

        public String getSpell_money() {
            return spell_money;
        }

        public void setSpell_money(String spell_money) {
            this.spell_money = spell_money;
        }

        public int getSpell_num() {
            return spell_num;
        }

        public void setSpell_num(int spell_num) {
            this.spell_num = spell_num;
        }

        /**
         * An int rather than a boolean, so tests compare it with a number. It is 0 when never set.
         */
        public int getSpell_isprize() {
            return spell_isprize;
        }

        public void setSpell_isprize(int spell_isprize) {
            this.spell_isprize = spell_isprize;
        }

        public String getSprize_goodsname() {
            return sprize_goodsname;
        }

        public void setSprize_goodsname(String sprize_goodsname) {
            this.sprize_goodsname = sprize_goodsname;
        }

        public String getSprize_goodsprice() {
            return sprize_goodsprice;
        }

        public void setSprize_goodsprice(String sprize_goodsprice) {
            this.sprize_goodsprice = sprize_goodsprice;
        }

        public String getSprize_goodsimg() {
            return sprize_goodsimg;
        }

        public void setSprize_goodsimg(String sprize_goodsimg) {
            this.sprize_goodsimg = sprize_goodsimg;
        }
    }
}
