/*
 * Holds two money amounts as strings, so summing or comparing them needs parsing first. Both are
 * null until set.
 */
package com.calrabex.bean;

/**
 * Wallet balance and frozen amount.
 */
public class TotalAmount {
    //余额
    private String account;
    //冻结金额
    private String free_account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFree_account() {
        return free_account;
    }

    public void setFree_account(String free_account) {
        this.free_account = free_account;
    }
}
