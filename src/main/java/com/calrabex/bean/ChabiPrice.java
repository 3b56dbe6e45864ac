package com.calrabex.bean;

/**
 * Current price of a tea certificate, as decimal text.
 */
public class ChabiPrice {
    private String bi_price;

    public String getBi_price() {
        return bi_price;
    }

    public void setBi_price(String bi_price) {
        this.bi_price = bi_price;
    }
}
