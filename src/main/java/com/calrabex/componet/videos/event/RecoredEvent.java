package com.calrabex.componet.videos.event;

/**
 * @desc 重录的eventBus
 */

public class RecoredEvent {
}
