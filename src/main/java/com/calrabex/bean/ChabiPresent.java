package com.calrabex.bean;

/**
 * Exchange rate of tea tickets to tea certificates, as decimal text.
 */
public class ChabiPresent {
    private String persent;

    public String getPersent() {
        return persent;
    }

    public void setPersent(String persent) {
        this.persent = persent;
    }
}
