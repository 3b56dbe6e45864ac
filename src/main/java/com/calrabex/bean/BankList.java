/*
 * Lists the member's receiving accounts. Each account holds the holder's name, bank name, account
 * number, branch and a default marker, with bank_id identifying the entry.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * The member's receiving accounts (Memberbank/bank_list).
 */
public class BankList {
    /**
     * Null when the key is absent, so check it before iterating.
     */
    private List<BankInfo> bank_list;

    public List<BankInfo> getBank_list() {
        return bank_list;
    }

    public void setBank_list(List<BankInfo> bank_list) {
        this.bank_list = bank_list;
    }

    public static class BankInfo {
        private int bank_id;
        //户名
        private String bank_user;
        private String bank_name;
        /**
         * Kept as text so that leading zeros and long numbers survive. A 19-digit account number
         * is beyond int's 10 digits, and a numeric type would drop any leading zero.
         */
        private String bank_no;
        private String bank_branch;
        //1 默认
        private int is_default;

        public int getBank_id() {
            return bank_id;
        }

        public void setBank_id(int bank_id) {
            this.bank_id = bank_id;
        }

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

        public String getBank_branch() {
            return bank_branch;
        }

        public void setBank_branch(String bank_branch) {
            this.bank_branch = bank_branch;
        }

        /**
         * Only 1 marks the default, and a missing key leaves 0.
         */
        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
