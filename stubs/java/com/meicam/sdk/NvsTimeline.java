// Stand-in for the Meicam SDK: an edit made of video tracks, with its output picture size.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {

    private final NvsVideoResolution videoRes;
    final List<NvsVideoTrack> tracks = new ArrayList<>();

    NvsTimeline(NvsVideoResolution videoRes) {
        this.videoRes = videoRes;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        tracks.add(track);
        return track;
    }

    /** In microseconds: the longest track. */
    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : tracks) duration = Math.max(duration, track.getDuration());
        return duration;
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }
}
