package com.calrabex.bean.live;

import com.meicam.sdk.NvsVideoResolution;

import java.util.ArrayList;

/**
 * What the recorder hands to the editor: output resolution, ratio and the recorded clips.
 * One instance for the whole app.
 */
public class TimelineData {
    private static TimelineData instance;

    private NvsVideoResolution videoResolution;
    //1 横屏 / 4 竖屏
    private int makeRatio;
    private ArrayList<ClipInfo> clipInfoData = new ArrayList<>();

    public static synchronized TimelineData instance() {
        if (instance == null) {
            instance = new TimelineData();
        }
        return instance;
    }

    /**
     * Forgets the previous recording before a new one is set.
     */
    public void clear() {
        videoResolution = null;
        makeRatio = 0;
        clipInfoData = new ArrayList<>();
    }

    public NvsVideoResolution getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(NvsVideoResolution videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getMakeRatio() {
        return makeRatio;
    }

    public void setMakeRatio(int makeRatio) {
        this.makeRatio = makeRatio;
    }

    public ArrayList<ClipInfo> getClipInfoData() {
        return clipInfoData;
    }

    public void setClipInfoData(ArrayList<ClipInfo> clipInfoData) {
        this.clipInfoData = clipInfoData;
    }
}
