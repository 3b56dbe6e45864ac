// Stand-in for the VOD upload SDK: reply of the asset creation, telling where to upload.
package com.huawei.upload.vod.model.asset;

import com.google.gson.annotations.SerializedName;
import com.huawei.upload.vod.model.BaseResponse;

/**
 * The new asset's id, the upload URLs of video and cover and the storage object of the video.
 */
public class UploadAssetRsp extends BaseResponse {

    @SerializedName("asset_id")
    private String assetId;
    @SerializedName("video_upload_url")
    private String videoUploadUrl;
    @SerializedName("cover_upload_url")
    private String coverUploadUrl;
    private Target target;

    public String getAssetId() {
        return assetId;
    }

    public String getVideoUploadUrl() {
        return videoUploadUrl;
    }

    public String getCoverUploadUrl() {
        return coverUploadUrl;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * Bucket and object key the video goes to.
     */
    public static class Target {
        private String bucket;
        private String object;

        public String getBucket() {
            return bucket;
        }

        public String getObject() {
            return object;
        }
    }
}
