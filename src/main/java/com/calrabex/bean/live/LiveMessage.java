/*
 * Wraps one barrage line as a single mutable String, with an empty constructor and one that sets
 * the text at once.
 */
package com.calrabex.bean.live;

/**
 * One barrage line, "name:text".
 */
public class LiveMessage {
    private String message;

    public LiveMessage() {
    }

    public LiveMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
