package com.calrabex.componet.videos.event;

/**
 * @desc 下载的eventBus
 */

public class DownloadEvent {
}
