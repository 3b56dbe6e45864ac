/*
 * Carries one text value, vat_hash, which is stored and read through a plain getter and setter.
 */
package com.calrabex.bean;

/**
 * Reply of Memberbuy/buy_step1.
 */
public class BuyStepOne {
    private String vat_hash;

    public String getVat_hash() {
        return vat_hash;
    }

    public void setVat_hash(String vat_hash) {
        this.vat_hash = vat_hash;
    }
}
