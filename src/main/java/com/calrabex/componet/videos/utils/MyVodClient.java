package com.calrabex.componet.videos.utils;

import com.huawei.upload.common.obs.model.FileMeta;
import com.huawei.upload.vod.client.ObsConfig;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.client.VodConfig;
import com.huawei.upload.vod.service.ObsService;
import com.obs.services.model.CompleteMultipartUploadResult;

/**
 * VOD client that also uploads files in parts with the OBS settings it was built with.
 */
public class MyVodClient extends VodClient {

    public MyVodClient(VodConfig vodConfig, ObsConfig obsConfig) {
        super(vodConfig, obsConfig);
    }

    /**
     * Blocks until the upload ends; returns null when it failed, after listener.onError.
     */
    public CompleteMultipartUploadResult multipartUploadFile(FileMeta fileMeta, ObsService.OnPartEtagUploadedListener listener) {
        return ObsService.getInstance().multipartUpload(fileMeta, this, listener);
    }
}
