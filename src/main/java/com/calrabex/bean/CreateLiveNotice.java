/*
 * Holds three text values, code, message and result, each set and read through plain accessors.
 */
package com.calrabex.bean;

/**
 * Whole body of live/create_live_notice.
 */
public class CreateLiveNotice {
    /**
     * code is a String, not an int, so check it with equals against text.
     */
    private String code;
    private String message;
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
