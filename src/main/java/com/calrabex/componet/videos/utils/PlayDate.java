package com.calrabex.componet.videos.utils;

/**
 * Process-wide player switches.
 */
public class PlayDate {

    /**
     * When false, a video with the cache enabled is copied to the cache while it plays.
     */
    private static boolean manualDownload;

    public static boolean isManualDownload() {
        return manualDownload;
    }

    public static void setManualDownload(boolean manualDownload) {
        PlayDate.manualDownload = manualDownload;
    }
}
