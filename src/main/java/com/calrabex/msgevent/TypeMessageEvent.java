/*
 * Carries one integer position, which getMessage returns despite that method's name.
 */
package com.calrabex.msgevent;

public class TypeMessageEvent {

    private int position;

    public TypeMessageEvent(int position) {
        this.position = position;
    }

    public int getMessage() {
        return position;
    }

}
