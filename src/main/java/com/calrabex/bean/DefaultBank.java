/*
 * Pairs a flag with one nested holder of account holder, bank name and number. A caller checks
 * isIs_default before reading getBank_list, because the nested object stays null when never set.
 */
package com.calrabex.bean;

/**
 * The member's default receiving account, if there is one.
 */
public class DefaultBank {
    /**
     * Defaults to false when never set. The class does not tie this flag to whether bank_list is
     * present, so both must be checked.
     */
    private boolean is_default;
    //默认账户, 单个对象
    private BankListBean bank_list;

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public BankListBean getBank_list() {
        return bank_list;
    }

    public void setBank_list(BankListBean bank_list) {
        this.bank_list = bank_list;
    }

    /**
     * Three text fields for the account, none of them validated here.
     */
    public static class BankListBean {
        private String bank_user;
        private String bank_name;
        private String bank_no;

        public String getBank_user() {
            return bank_user;
        }

        public void setBank_user(String bank_user) {
            this.bank_user = bank_user;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_no() {
            return bank_no;
        }

        public void setBank_no(String bank_no) {
            this.bank_no = bank_no;
        }
    }
}
