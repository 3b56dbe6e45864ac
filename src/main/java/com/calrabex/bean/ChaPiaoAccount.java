package com.calrabex.bean;

/**
 * Tea ticket or tea certificate balance.
 */
public class ChaPiaoAccount {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
