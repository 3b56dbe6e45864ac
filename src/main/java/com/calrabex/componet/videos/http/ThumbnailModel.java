package com.calrabex.componet.videos.http;

/**
 * One frame position of a video: the file and the time of the frame in microseconds.
 */
public class ThumbnailModel {

    private String path;
    private long microseconds;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getMicroseconds() {
        return microseconds;
    }

    public void setMicroseconds(long microseconds) {
        this.microseconds = microseconds;
    }
}
