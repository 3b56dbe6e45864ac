/*
 * Carries one integer type code, fixed at construction and returned unchanged by getMsgType.
 */
package com.calrabex.msgevent;

public class RefreshMsgEvent {

    private int msgType;

    public RefreshMsgEvent(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
