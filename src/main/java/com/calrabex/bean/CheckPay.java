package com.calrabex.bean;

/**
 * Whether the payment password was right.
 */
public class CheckPay {
    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
