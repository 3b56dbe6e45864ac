/*
 * Mutable holder for one goods item, plus a list of RankBean entries that each describe an order
 * tied to that goods. Each accessor only reads or writes its own field, and no method derives,
 * validates or relates values. Most fields carry the sgoods_ prefix, while cutofftime and
 * starttime are separate string fields that sit beside the numeric sgoods_starttime and
 * sgoods_endtime. The nested RankBean carries the same fields as SpellOrderDetail plus spell_num,
 * but the two types share no code.
 */
package com.calrabex.bean;

import java.util.List;

public class SpellGoodDetail {

    private int sgoods_id;
    private String sgoods_name;
    private String sgoods_image;
    /**
     * Prices here are strings, not numbers. Callers must parse them before doing any arithmetic,
     * and null or non-numeric text reaches them unchanged.
     */
    private String sgoods_price;
    private String sgoods_admin_price;
    private String sgoods_single;
    /**
     * Storage, admin storage, limit and sale counts are independent ints, and nothing here checks
     * them against each other.
     */
    private int sgoods_storage;
    private int sgoods_admin_storage;
    private int sgoods_limitnum;
    private int sgoods_salenum;
    private int sgoods_limitmgrade;
    private String sgoods_accepted;
    private int sgoods_state;
    private int sgoods_view;
    /**
     * sgoods_starttime is an int, while sgoods_endtime and sgoods_addtime are longs, so only the
     * end and add times can hold values beyond the int range.
     */
    private int sgoods_starttime;
    private long sgoods_endtime;
    private long sgoods_addtime;
    private int sgoods_sort;
    /**
     * Stored and returned by reference, and null until set.
     */
    private List<String> sgoods_description;
    /**
     * Each RankBean carries its own spell_goodsid, and nothing here requires it to equal
     * sgoods_id.
     */
    private List<RankBean> rank;
    private String cutofftime; //停止时间
    /**
     * starttime pairs with cutofftime as text. Both are independent of sgoods_starttime and
     * sgoods_endtime, and no setter keeps the two forms in step.
     */
    private String starttime;

    public String getStarttime() {
        return starttime;
    }

    public void setCutofftime(String cutofftime) {
        this.cutofftime = cutofftime;
    }

    public String getCutofftime() {
        return cutofftime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public int getSgoods_id() {
        return sgoods_id;
    }

    public void setSgoods_id(int sgoods_id) {
        this.sgoods_id = sgoods_id;
    }

    public String getSgoods_name() {
        return sgoods_name;
    }

    public void setSgoods_name(String sgoods_name) {
        this.sgoods_name = sgoods_name;
    }

    public String getSgoods_image() {
        return sgoods_image;
    }

    public void setSgoods_image(String sgoods_image) {
        this.sgoods_image = sgoods_image;
    }

    public String getSgoods_price() {
        return sgoods_price;
    }

    public void setSgoods_price(String sgoods_price) {
        this.sgoods_price = sgoods_price;
    }

    public String getSgoods_single() {
        return sgoods_single;
    }

    public void setSgoods_single(String sgoods_single) {
        this.sgoods_single = sgoods_single;
    }

    public int getSgoods_storage() {
        return sgoods_storage;
    }

    public void setSgoods_storage(int sgoods_storage) {
        this.sgoods_storage = sgoods_storage;
    }

    public int getSgoods_limitnum() {
        return sgoods_limitnum;
    }

    public void setSgoods_limitnum(int sgoods_limitnum) {
        this.sgoods_limitnum = sgoods_limitnum;
    }

    public int getSgoods_salenum() {
        return sgoods_salenum;
    }

    public void setSgoods_salenum(int sgoods_salenum) {
        this.sgoods_salenum = sgoods_salenum;
    }

    public int getSgoods_limitmgrade() {
        return sgoods_limitmgrade;
    }

    public void setSgoods_limitmgrade(int sgoods_limitmgrade) {
        this.sgoods_limitmgrade = sgoods_limitmgrade;
    }

    public int getSgoods_state() {
        return sgoods_state;
    }

    public void setSgoods_state(int sgoods_state) {
        this.sgoods_state = sgoods_state;
    }

    public int getSgoods_view() {
        return sgoods_view;
    }

    public void setSgoods_view(int sgoods_view) {
        this.sgoods_view = sgoods_view;
    }

    public int getSgoods_starttime() {
        return sgoods_starttime;
    }

    public void setSgoods_starttime(int sgoods_starttime) {
        this.sgoods_starttime = sgoods_starttime;
    }

    public long getSgoods_endtime() {
        return sgoods_endtime;
    }

    public void setSgoods_endtime(long sgoods_endtime) {
        this.sgoods_endtime = sgoods_endtime;
    }

    public long getSgoods_addtime() {
        return sgoods_addtime;
    }

    public void setSgoods_addtime(long sgoods_addtime) {
        this.sgoods_addtime = sgoods_addtime;
    }

    public int getSgoods_sort() {
        return sgoods_sort;
    }

    public void setSgoods_sort(int sgoods_sort) {
        this.sgoods_sort = sgoods_sort;
    }

    public String getSgoods_admin_price() {
        return sgoods_admin_price;
    }

    public void setSgoods_admin_price(String sgoods_admin_price) {
        this.sgoods_admin_price = sgoods_admin_price;
    }

    public String getSgoods_accepted() {
        return sgoods_accepted;
    }

    public void setSgoods_accepted(String sgoods_accepted) {
        this.sgoods_accepted = sgoods_accepted;
    }

    public int getSgoods_admin_storage() {
        return sgoods_admin_storage;
    }

    public void setSgoods_admin_storage(int sgoods_admin_storage) {
        this.sgoods_admin_storage = sgoods_admin_storage;
    }

    public List<String> getSgoods_description() {
        return sgoods_description;
    }

    public void setSgoods_description(List<String> sgoods_description) {
        this.sgoods_description = sgoods_description;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    public void setRank(List<RankBean> rank) {
        this.rank = rank;
    }

    /**
     * Has the same field set as SpellOrderDetail plus spell_num. Because the two are separate
     * types, a change to one is not seen by the other, so an edit to either must be repeated in
     * the other.
     */
    public static class RankBean {

        /**
         * spell_addtime is an int here, unlike the long time fields of the outer class.
         */
        private int spell_addtime;
        private int spell_goodsid;
        private int spell_orderid;
        /**
         * spell_isprize and spell_ispay are int codes rather than booleans. Their values are not
         * checked here, and they read 0 until set.
         */
        private int spell_isprize;
        private int spell_ispay;
        private String spell_ordersn;
        private String spell_paysn;
        /**
         * spell_num is the one field that RankBean has and SpellOrderDetail lacks.
         */
        private int spell_num;
        private int spell_paytype;
        /**
         * The money field is a string, so any parsing is left to callers, and null passes through
         * unchanged.
         */
        private String spell_money;
        private int spell_memberid;
        private String spell_member_avatar;
        private String spell_member_nickname;

        /**
         * The sprize_ fields embed prize goods data directly in the rank entry, and the price is a
         * string here, while SpellAwardDetail holds its price as a double.
         */
        private String sprize_goodsname;
        private String sprize_goodsprice;
        private String sprize_goodsimg;
        private int spell_addressid;

        public int getSpell_orderid() {
            return spell_orderid;
        }

        public void setSpell_orderid(int spell_orderid) {
            this.spell_orderid = spell_orderid;
        }

        public int getSpell_isprize() {
            return spell_isprize;
        }

        public void setSpell_isprize(int spell_isprize) {
            this.spell_isprize = spell_isprize;
        }

        public String getSpell_ordersn() {
            return spell_ordersn;
        }

        public void setSpell_ordersn(String spell_ordersn) {
            this.spell_ordersn = spell_ordersn;
        }

        public String getSpell_paysn() {
            return spell_paysn;
        }

        public void setSpell_paysn(String spell_paysn) {
            this.spell_paysn = spell_paysn;
        }

        public int getSpell_paytype() {
            return spell_paytype;
        }

        public void setSpell_paytype(int spell_paytype) {
            this.spell_paytype = spell_paytype;
        }

        public String getSpell_money() {
            return spell_money;
        }

        public void setSpell_money(String spell_money) {
            this.spell_money = spell_money;
        }

        public int getSpell_ispay() {
            return spell_ispay;
        }

        public void setSpell_ispay(int spell_ispay) {
            this.spell_ispay = spell_ispay;
        }

        public int getSpell_memberid() {
            return spell_memberid;
        }

        public void setSpell_memberid(int spell_memberid) {
            this.spell_memberid = spell_memberid;
        }

        public String getSpell_member_avatar() {
            return spell_member_avatar;
        }

        public void setSpell_member_avatar(String spell_member_avatar) {
            this.spell_member_avatar = spell_member_avatar;
        }

        public String getSpell_member_nickname() {
            return spell_member_nickname;
        }

        public void setSpell_member_nickname(String spell_member_nickname) {
            this.spell_member_nickname = spell_member_nickname;
        }

        public int getSpell_goodsid() {
            return spell_goodsid;
        }

        public void setSpell_goodsid(int spell_goodsid) {
            this.spell_goodsid = spell_goodsid;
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

        public int getSpell_addtime() {
            return spell_addtime;
        }

        public void setSpell_addtime(int spell_addtime) {
            this.spell_addtime = spell_addtime;
        }

        public int getSpell_addressid() {
            return spell_addressid;
        }

        public void setSpell_addressid(int spell_addressid) {
            this.spell_addressid = spell_addressid;
        }

        public int getSpell_num() {
            return spell_num;
        }

        public void setSpell_num(int spell_num) {
            this.spell_num = spell_num;
        }
    }
}
