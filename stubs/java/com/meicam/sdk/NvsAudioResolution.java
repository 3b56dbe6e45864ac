// Stand-in for the Meicam SDK: a timeline's sound format.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
