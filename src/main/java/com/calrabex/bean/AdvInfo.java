/*
 * Three integer fields from the advertising-information reply. Each reads as 0 when its key is
 * absent.
 */
package com.calrabex.bean;

/**
 * Share-claim quota of the member (Advertising/get_advertising_information).
 */
public class AdvInfo {
    //剩余资格
    private int remainingQualification;
    //可申领数量
    private int available_number;
    //报名时回传
    private int code;

    /**
     * Uses camelCase, unlike the snake_case of its siblings. Gson matches field names exactly, so
     * renaming it to fit the others would leave it at 0.
     */
    public int getRemainingQualification() {
        return remainingQualification;
    }

    public void setRemainingQualification(int remainingQualification) {
        this.remainingQualification = remainingQualification;
    }

    public int getAvailable_number() {
        return available_number;
    }

    public void setAvailable_number(int available_number) {
        this.available_number = available_number;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
