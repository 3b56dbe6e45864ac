package com.calrabex.bean;

/**
 * Whole body of an Alipay pay call; result is the order string for the Alipay SDK.
 */
public class AlipayBean {
    private String code;
    private String message;
    //支付宝订单串
    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
