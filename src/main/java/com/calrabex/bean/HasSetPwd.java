package com.calrabex.bean;

/**
 * Whether the member has set a payment password.
 */
public class HasSetPwd {
    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
