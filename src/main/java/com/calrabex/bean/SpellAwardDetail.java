/*
 * Mutable holder for one prize record: ids for the prize, order, member and goods, delivery
 * details, the goods name, price and image, and two int codes. Each accessor only reads or writes
 * its own field, and no method checks values or relates one value to another.
 */
package com.calrabex.bean;

public class SpellAwardDetail {

    private int sprize_id;
    /**
     * The add and deliver times are longs, unlike the int ids, so setSprize_addtime can store
     * values beyond the int range.
     */
    private long sprize_addtime;
    private String sprize_courier;
    private long sprize_delivertime;
    private String sprize_logistics;
    private int sprize_orderid;
    private int sprize_memberid;
    private String sprize_address;
    private String sprize_telphone;
    private String sprize_member;
    private int sprize_goodsid;
    private String sprize_goodsname;
    /**
     * The price is a double, so an amount such as 0.1 is held as a binary approximation.
     * SpellGoodDetail and SpellOrderDetail keep their prices as strings instead.
     */
    private double sprize_goodsprice;
    private String sprize_goodsimg;
    /**
     * sprize_state and sprize_isfictitious are plain int codes. Nothing here limits their values,
     * and both read 0 until set.
     */
    private int sprize_state;
    private int sprize_isfictitious;

    public int getSprize_id() {
        return sprize_id;
    }

    public void setSprize_id(int sprize_id) {
        this.sprize_id = sprize_id;
    }

    public int getSprize_isfictitious() {
        return sprize_isfictitious;
    }

    public void setSprize_isfictitious(int sprize_isfictitious) {
        this.sprize_isfictitious = sprize_isfictitious;
    }

    public long getSprize_addtime() {
        return sprize_addtime;
    }

    public void setSprize_addtime(long sprize_addtime) {
        this.sprize_addtime = sprize_addtime;
    }

    public long getSprize_delivertime() {
        return sprize_delivertime;
    }

    /**
     * The parameter is an int while the field and getter are long. The int is widened when stored,
     * so a value set through this method always lies within the int range even though it is read
     * back as a long.
     */
    public void setSprize_delivertime(int sprize_delivertime) {
        this.sprize_delivertime = sprize_delivertime;
    }

    public String getSprize_logistics() {
        return sprize_logistics;
    }

    public void setSprize_logistics(String sprize_logistics) {
        this.sprize_logistics = sprize_logistics;
    }

    public String getSprize_courier() {
        return sprize_courier;
    }

    public void setSprize_courier(String sprize_courier) {
        this.sprize_courier = sprize_courier;
    }

    public int getSprize_memberid() {
        return sprize_memberid;
    }

    public void setSprize_memberid(int sprize_memberid) {
        this.sprize_memberid = sprize_memberid;
    }

    public String getSprize_address() {
        return sprize_address;
    }

    public void setSprize_address(String sprize_address) {
        this.sprize_address = sprize_address;
    }

    public String getSprize_telphone() {
        return sprize_telphone;
    }

    public void setSprize_telphone(String sprize_telphone) {
        this.sprize_telphone = sprize_telphone;
    }

    public String getSprize_member() {
        return sprize_member;
    }

    public void setSprize_member(String sprize_member) {
        this.sprize_member = sprize_member;
    }

    public int getSprize_goodsid() {
        return sprize_goodsid;
    }

    public void setSprize_goodsid(int sprize_goodsid) {
        this.sprize_goodsid = sprize_goodsid;
    }

    public String getSprize_goodsname() {
        return sprize_goodsname;
    }

    public void setSprize_goodsname(String sprize_goodsname) {
        this.sprize_goodsname = sprize_goodsname;
    }

    public double getSprize_goodsprice() {
        return sprize_goodsprice;
    }

    public void setSprize_goodsprice(double sprize_goodsprice) {
        this.sprize_goodsprice = sprize_goodsprice;
    }

    public String getSprize_goodsimg() {
        return sprize_goodsimg;
    }

    public void setSprize_goodsimg(String sprize_goodsimg) {
        this.sprize_goodsimg = sprize_goodsimg;
    }

    public int getSprize_state() {
        return sprize_state;
    }

    public void setSprize_state(int sprize_state) {
        this.sprize_state = sprize_state;
    }

    public int getSprize_orderid() {
        return sprize_orderid;
    }

    public void setSprize_orderid(int sprize_orderid) {
        this.sprize_orderid = sprize_orderid;
    }
}
