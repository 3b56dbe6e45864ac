/*
 * Mutable holder for one order entry: order, goods, member and address ids, order and pay serials,
 * pay type, amount, member avatar and nickname, and the prize goods name, price and image. Each
 * accessor only reads or writes its own field. Its fields match SpellGoodDetail.RankBean except
 * for spell_num, and the two types share no code.
 */
package com.calrabex.bean;

public class SpellOrderDetail {

    /**
     * The add time is an int, unlike SpellAwardDetail's long times, and it reads 0 until set.
     */
    private int spell_addtime;
    private int spell_goodsid;
    private int spell_orderid;
    /**
     * The prize and pay fields are int codes, not booleans, and no range is enforced on them.
     */
    private int spell_isprize;
    private int spell_ispay;
    private String spell_ordersn;
    private String spell_paysn;
    private int spell_paytype;
    /**
     * The amount is a string, so any arithmetic needs a parse by the caller, and null passes
     * through unchanged.
     */
    private String spell_money;
    private int spell_memberid;
    private String spell_member_avatar;
    private String spell_member_nickname;

    /**
     * The prize goods price is a string here but a double in SpellAwardDetail, so moving a value
     * between the two needs a conversion.
     */
    private String sprize_goodsname;
    private String sprize_goodsprice;
    private String sprize_goodsimg;
    /**
     * spell_addressid is only an id, and the address itself is not held in this object.
     */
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
}
