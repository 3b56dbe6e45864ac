/*
 * Carries one playback speed value that is fixed at construction and read through getSpeed.
 */
package com.calrabex.componet.videos.event;

/**
 * @desc 点击播放速度的eventBus
 */

public class SetSpeedEvent {

    private float speed;

    public SetSpeedEvent(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return this.speed;
    }

}
