/*
 * Holds the parts of a WeChat Pay order: app id, merchant id, prepay id, a nonce, a timestamp and
 * a signature. Values are kept as given; the class neither computes nor verifies sign, so sign
 * must already match the other fields when it is set.
 */
package com.calrabex.bean;

/**
 * WeChat Pay order the app hands to the WeChat SDK.
 */
public class WechaPayBean {
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    /**
     * The only numeric field. As a long it holds any count up to 2^63-1 without overflow, and it
     * reads 0 when unset.
     */
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
