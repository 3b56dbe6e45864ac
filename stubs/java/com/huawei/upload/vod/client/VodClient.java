// Stand-in for the VOD upload SDK: the client the app calls, delegating to the asset and OBS services.
package com.huawei.upload.vod.client;

import com.huawei.upload.common.obs.model.FileMeta;
import com.huawei.upload.vod.model.AssetAuthorityReq;
import com.huawei.upload.vod.model.AssetAuthorityRsp;
import com.huawei.upload.vod.model.asset.ConfirmAssetUploadReq;
import com.huawei.upload.vod.model.asset.ConfirmAssetUploadRsp;
import com.huawei.upload.vod.model.asset.CreateAssetByFileReq;
import com.huawei.upload.vod.model.asset.UploadAssetRsp;
import com.huawei.upload.vod.service.AssetService;
import com.huawei.upload.vod.service.ObsService;
import com.obs.services.model.ListPartsResult;

/**
 * Holds the configs; the calls themselves run synchronously on the caller's thread.
 */
public class VodClient {

    private VodConfig vodConfig;
    /** Null when the client was built without one; uploads then refuse to start. */
    private ObsConfig obsConfig;
    /** No proxy unless set. */
    private ClientConfig clientConfig;

    public VodClient(VodConfig vodConfig) {
        this.vodConfig = vodConfig;
    }

    public VodClient(VodConfig vodConfig, ObsConfig obsConfig) {
        this.vodConfig = vodConfig;
        this.obsConfig = obsConfig;
    }

    public VodConfig getVodConfig() {
        return vodConfig;
    }

    public ObsConfig getObsConfig() {
        return obsConfig;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public UploadAssetRsp createAssetByFile(CreateAssetByFileReq req) {
        return AssetService.getInstance().createAssetByFile(req, this);
    }

    public AssetAuthorityRsp queryAssetAuthority(AssetAuthorityReq req) {
        return AssetService.getInstance().queryAssetAuthority(req, this);
    }

    public ConfirmAssetUploadRsp confirmAssetUpload(ConfirmAssetUploadReq req) {
        return AssetService.getInstance().confirmAssetUpload(req, this);
    }

    public ListPartsResult listParts(FileMeta fileMeta) throws Exception {
        return ObsService.getInstance().listParts(fileMeta, this);
    }
}
