// Stand-in for the Meicam SDK: a track of clips played one after another.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoTrack {

    final List<NvsVideoClip> clips = new ArrayList<>();

    /** Adds the file at the end; null when the host cannot read it as a picture or video. */
    public NvsVideoClip appendClip(String filePath) {
        NvsAVFileInfo info = NvsAVFileInfo.probe(filePath);
        if (info == null) return null;
        NvsVideoClip clip = new NvsVideoClip(filePath, info);
        clips.add(clip);
        return clip;
    }

    long getDuration() {
        long duration = 0;
        for (NvsVideoClip clip : clips) duration += clip.info.duration;
        return duration;
    }
}
