/*
 * Holds one int quantity that is 0 when unset, which reads the same as a quantity of zero.
 */
package com.calrabex.bean;

/**
 * Reply of Membercart/cart_edit_quantity.
 */
public class UpdateShopCarResult {
    private int quantity;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
