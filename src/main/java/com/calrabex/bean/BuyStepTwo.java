package com.calrabex.bean;

/**
 * Reply of Memberbuy/buy_step2: the pay number of the new order.
 */
public class BuyStepTwo {
    //支付单号
    private String pay_sn;
    private String payment_code;

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }
}
