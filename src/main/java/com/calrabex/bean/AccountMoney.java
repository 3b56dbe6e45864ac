package com.calrabex.bean;

/**
 * Card money or card voucher balance and the member's phone.
 */
public class AccountMoney {
    //余额
    private String account;
    //手机号
    private String mobile;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
