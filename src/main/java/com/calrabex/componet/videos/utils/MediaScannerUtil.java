package com.calrabex.componet.videos.utils;

import android.media.MediaScannerConnection;

import com.calrabex.application.CommunityApplication;

/**
 * 刷新媒体库中录制的文件
 */
public class MediaScannerUtil {

    /**
     * Adds the file to the media store so galleries list it; runs in the background.
     */
    public static void scanFile(String filePath, String mimeType) {
        MediaScannerConnection.scanFile(CommunityApplication.getContext(), new String[]{filePath}, new String[]{mimeType}, null);
    }
}
