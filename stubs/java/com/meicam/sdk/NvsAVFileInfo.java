// Stand-in for the Meicam SDK: the picture size, rotation and length of a media file, read through
// the host (BitmapFactory for pictures, MediaMetadataRetriever for videos).
package com.meicam.sdk;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

public class NvsAVFileInfo {

    /** A picture stands for 4 s of video, as the recorder counts it. */
    static final long IMAGE_DURATION = 4000000L;

    private final int width, height, rotation;
    final long duration;
    final boolean image;

    private NvsAVFileInfo(int width, int height, int rotation, long duration, boolean image) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.duration = duration;
        this.image = image;
    }

    /** Null when the host can read no picture size from the file. */
    static NvsAVFileInfo probe(String path) {
        if (path.toLowerCase().matches(".*\\.(jpe?g|png)$")) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            return o.outWidth > 0 ? new NvsAVFileInfo(o.outWidth, o.outHeight, 0, IMAGE_DURATION, true) : null;
        }
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String w = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rot = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (w == null || h == null) return null;
            return new NvsAVFileInfo(Integer.parseInt(w), Integer.parseInt(h), rot == null ? 0 : Integer.parseInt(rot) / 90,
                    d == null ? 0 : Long.parseLong(d) * 1000, false);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    public NvsSize getVideoStreamDimension(int streamIndex) {
        return new NvsSize(width, height);
    }

    /** 0, 1, 2 or 3 for 0, 90, 180 or 270 degrees. */
    public int getVideoStreamRotation(int streamIndex) {
        return rotation;
    }
}
