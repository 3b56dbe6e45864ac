/*
 * Pairs a default-address flag with one nested address holder of id, name, phone, area text and
 * detail text. A caller checks the flag and then the nested object, which is null when never set.
 */
package com.calrabex.bean;

/**
 * The member's default address, if there is one.
 */
public class HasDefaultAddress {
    /**
     * Defaults to false when never set. Nothing here keeps it in step with address_list, so an
     * object may hold one without the other.
     */
    private boolean is_address_default;
    //默认地址, 没有时为空对象
    private AddressListBean address_list;

    public boolean isIs_address_default() {
        return is_address_default;
    }

    public void setIs_address_default(boolean is_address_default) {
        this.is_address_default = is_address_default;
    }

    public AddressListBean getAddress_list() {
        return address_list;
    }

    public void setAddress_list(AddressListBean address_list) {
        this.address_list = address_list;
    }

    /**
     * Address fields as given, with no checks. address_id reads 0 when never set.
     */
    public static class AddressListBean {
        private int address_id;
        private String address_realname;
        /**
         * The phone number is kept as text so leading zeros survive.
         */
        private String address_tel_phone;
        /**
         * Area text and detail text are separate, and a caller joins them itself to show a full
         * address.
         */
        private String area_info;
        private String address_detail;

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
    }
}
