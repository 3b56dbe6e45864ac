package com.calrabex.componet.videos.utils;

import com.calrabex.bean.live.ClipInfo;
import com.calrabex.bean.live.TimelineData;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;

/**
 * 根据录制的片段创建时间线
 */
public class TimeLineUtils {

    /**
     * One video track holding the recorded clips in order, at the resolution chosen by the
     * recorder, 25 fps and 44.1 kHz stereo. Null when no resolution was set or the SDK refuses.
     */
    public static NvsTimeline createTimeLine() {
        TimelineData data = TimelineData.instance();
        if (data.getVideoResolution() == null) {
            return null;
        }
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        NvsTimeline timeline = NvsStreamingContext.getInstance()
                .createTimeline(data.getVideoResolution(), new NvsRational(25, 1), audioRes);
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack track = timeline.appendVideoTrack();
        for (ClipInfo clip : data.getClipInfoData()) {
            track.appendClip(clip.getFilePath());
        }
        return timeline;
    }
}
