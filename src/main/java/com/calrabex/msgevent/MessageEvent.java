/*
 * Wraps one GoodDetail in a message object, and getMessage returns that same instance unchanged.
 */
package com.calrabex.msgevent;

import com.calrabex.bean.GoodDetail;

public class MessageEvent {

    private GoodDetail goodDetail;

    public MessageEvent(GoodDetail goodDetail) {
        this.goodDetail = goodDetail;
    }

    public GoodDetail getMessage() {
        return goodDetail;
    }

}
