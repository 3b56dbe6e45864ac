/*
 * Holds the member's saved delivery addresses as a flat list. Each entry carries the recipient,
 * two phone fields, the region text, the street detail and a default marker.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * The member's delivery addresses (Memberaddress/address_list).
 */
public class AddressList {
    /**
     * Null if the reply lacks the key, while an empty array in the reply yields an empty list.
     * Callers need to handle both cases.
     */
    private List<AddressListBean> address_list;

    public List<AddressListBean> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(List<AddressListBean> address_list) {
        this.address_list = address_list;
    }

    public static class AddressListBean {
        private int address_id;
        private String address_realname;
        /**
         * The mobile and landline fields are independent, and either one may be null or empty
         * without the other being so.
         */
        private String address_mob_phone;
        private String address_tel_phone;
        //省市区
        private String area_info;
        /**
         * Holds only the street part; the region part is kept separately in area_info.
         */
        private String address_detail;
        //1 默认
        private int address_is_default;

        public int getAddress_id() {
            return address_id;
        }

        public void setAddress_id(int address_id) {
            this.address_id = address_id;
        }

        public String getAddress_realname() {
            return address_realname;
        }

        public void setAddress_realname(String address_realname) {
            this.address_realname = address_realname;
        }

        public String getAddress_mob_phone() {
            return address_mob_phone;
        }

        public void setAddress_mob_phone(String address_mob_phone) {
            this.address_mob_phone = address_mob_phone;
        }

        public String getAddress_tel_phone() {
            return address_tel_phone;
        }

        public void setAddress_tel_phone(String address_tel_phone) {
            this.address_tel_phone = address_tel_phone;
        }

        public String getArea_info() {
            return area_info;
        }

        public void setArea_info(String area_info) {
            this.area_info = area_info;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public void setAddress_detail(String address_detail) {
            this.address_detail = address_detail;
        }

        /**
         * Only 1 marks the default address. Any other number, including the 0 left by a missing
         * key, means not default under that legend.
         */
        public int getAddress_is_default() {
            return address_is_default;
        }

        public void setAddress_is_default(int address_is_default) {
            this.address_is_default = address_is_default;
        }
    }
}
