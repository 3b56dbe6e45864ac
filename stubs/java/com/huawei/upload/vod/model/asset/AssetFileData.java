// Stand-in for the VOD upload SDK: the file part of an asset creation request.
package com.huawei.upload.vod.model.asset;

import com.google.gson.annotations.SerializedName;

/**
 * Name, type and MD5 of the video and its cover. The local file path is only used on the device
 * and is not sent.
 */
public abstract class AssetFileData {

    @SerializedName("video_name")
    private String videoName;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("video_md5")
    private String videoMd5;
    @SerializedName("cover_type")
    private String coverType;
    @SerializedName("cover_md5")
    private String coverMd5;
    private transient String videoFileUrl;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getCoverType() {
        return coverType;
    }

    public void setCoverType(String coverType) {
        this.coverType = coverType;
    }

    public String getCoverMd5() {
        return coverMd5;
    }

    public void setCoverMd5(String coverMd5) {
        this.coverMd5 = coverMd5;
    }

    public String getVideoFileUrl() {
        return videoFileUrl;
    }

    public void setVideoFileUrl(String videoFileUrl) {
        this.videoFileUrl = videoFileUrl;
    }

    /**
     * Throws a ValidatorException when a field is missing or out of range.
     */
    public abstract void validate();
}
