// Stand-in for the Meicam SDK: grabs a frame of a video file through the host's MediaMetadataRetriever.
package com.meicam.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class NvsVideoFrameRetriever {

    private final String path;

    NvsVideoFrameRetriever(String path) {
        this.path = path;
    }

    /** The frame nearest the time (µs), scaled to the height; null when there is none. */
    public Bitmap getFrameAtTimeWithCustomVideoFrameHeight(long time, int videoFrameHeight) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame == null || frame.getHeight() == 0 || videoFrameHeight <= 0) return frame;
            int width = Math.max(1, frame.getWidth() * videoFrameHeight / frame.getHeight());
            return Bitmap.createScaledBitmap(frame, width, videoFrameHeight, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Nothing to free: each call above releases its own retriever. */
    public void release() {
    }
}
