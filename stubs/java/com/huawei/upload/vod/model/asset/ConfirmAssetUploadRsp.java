// Stand-in for the VOD upload SDK: reply of the upload confirmation.
package com.huawei.upload.vod.model.asset;

import com.google.gson.annotations.SerializedName;
import com.huawei.upload.vod.model.BaseResponse;

/**
 * Names the confirmed asset.
 */
public class ConfirmAssetUploadRsp extends BaseResponse {

    @SerializedName("asset_id")
    private String assetId;

    public String getAssetId() {
        return assetId;
    }
}
