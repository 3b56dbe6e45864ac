/*
 * Holds one int, sms_time, which reads 0 until it is set.
 */
package com.calrabex.bean;

public class SmsVercode {
    private int sms_time;

    public int getSms_time() {
        return sms_time;
    }

    public void setSms_time(int sms_time) {
        this.sms_time = sms_time;
    }
}
