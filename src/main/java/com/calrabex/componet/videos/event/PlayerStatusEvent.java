/*
 * Holds a single player status string that is set in the constructor and read through getStatus.
 */
package com.calrabex.componet.videos.event;

public class PlayerStatusEvent {

    private String status;

    public PlayerStatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }
}
