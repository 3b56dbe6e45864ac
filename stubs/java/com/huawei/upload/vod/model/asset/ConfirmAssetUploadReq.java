// Stand-in for the VOD upload SDK: tells the VOD service how an asset's upload ended.
package com.huawei.upload.vod.model.asset;

import com.google.gson.annotations.SerializedName;

/**
 * Asset id and the upload result, "CREATED" or "FAILED".
 */
public class ConfirmAssetUploadReq {

    @SerializedName("asset_id")
    private String assetId;
    private String status;

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
