// Stand-in for the Meicam SDK: one file placed on a video track.
package com.meicam.sdk;

public class NvsVideoClip {

    private final String path;
    final NvsAVFileInfo info;

    NvsVideoClip(String path, NvsAVFileInfo info) {
        this.path = path;
        this.info = info;
    }

    public String getFilePath() {
        return path;
    }
}
