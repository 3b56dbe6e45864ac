/*
 * Singleton that calls the VOD asset API for three steps: getting temporary upload authority,
 * creating an asset from a file, and confirming the upload. Each method builds a Retrofit Call
 * with empty authorization headers and passes it, with the request, to
 * AuthService.getAuthorization. It then builds a second matching Call carrying the returned
 * authorization and date headers and hands it to requestToVod, which runs it synchronously and
 * maps the reply.
 */
package com.huawei.upload.vod.service;

import android.util.Log;

import com.huawei.upload.common.auth.AuthService;
import com.huawei.upload.common.util.RetrofitUtil;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.model.AssetAuthorityReq;
import com.huawei.upload.vod.model.AssetAuthorityRsp;
import com.huawei.upload.vod.model.asset.ConfirmAssetUploadReq;
import com.huawei.upload.vod.model.asset.ConfirmAssetUploadRsp;
import com.huawei.upload.vod.model.asset.CreateAssetByFileReq;
import com.huawei.upload.vod.model.asset.UploadAssetRsp;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AssetService extends BaseService{

    private static final int HTTPS_FAIL = 400;

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static AssetService instance;

    private AssetService() {

    }

    public static AssetService getInstance() {
        if (instance == null) {
            instance = new AssetService();
        }
        return instance;
    }


    /**
     * 获取上传视频文件的的临时授权
     * @param req 请求类
     * @param vodClient  鉴权客户端
     * @return  请求响应类
     */
    public AssetAuthorityRsp queryAssetAuthority(AssetAuthorityReq req, VodClient vodClient) {
        Map<String,String> params = req.buildQueryMap();
        // A part number of 0 is turned into Integer.MIN_VALUE on req before req goes to
        // getAuthorization.
        if (req.getPartNumber() == 0) {
            req.setPartNumber(Integer.MIN_VALUE);
        }
        // This first Call carries null authorization and date headers. It is only handed to
        // getAuthorization along with req, which returns the header values.
        AuthService.AuthorizationObj authorizationObj = AuthService.getAuthorization(vodClient, RetrofitUtil.getAssetApi(
                vodClient.getVodConfig().getRequestUrl(),vodClient.getClientConfig())
                .queryAssetTempAuthority(
                        vodClient.getVodConfig().getProjectId(),
                        vodClient.getVodConfig().getProjectId(),
                        null,
                        null,
                        vodClient.getVodConfig().getSecuritytoken(),
                        params),req);
        // Uses the same URL, project ids, token and params as above, now with the authorization
        // and x-sdk-date values filled in. The project id fills two parameter slots in both calls.
        Call<ResponseBody> response = RetrofitUtil.getAssetApi(
                vodClient.getVodConfig().getRequestUrl(),vodClient.getClientConfig())
                .queryAssetTempAuthority(
                        vodClient.getVodConfig().getProjectId(),
                        vodClient.getVodConfig().getProjectId(),
                        authorizationObj.getAuthorization(),
                        authorizationObj.getxSdkDate(),
                        vodClient.getVodConfig().getSecuritytoken(),
                        params);

        // requestToVod executes the call synchronously, so this method blocks and must not run on
        // Android's main thread.
        return this.requestToVod(response,AssetAuthorityRsp.class);
    }

    /**
     * 创建按文件上传的媒资
     * @param req 请求类
     * @param vodClient  鉴权客户端
     * @return  请求响应类
     */
    public UploadAssetRsp createAssetByFile(CreateAssetByFileReq req, VodClient vodClient) {
        // Debug logs under the tag "---xb---" record the title, video name and type, plus the
        // project id, endpoint and request URL.
        Log.d("---xb---","req:"+req.getTitle() + req.getVideoName() + req.getVideoType() );
        Log.d("---xb---","req:getProjectId:" + vodClient.getVodConfig().getProjectId() + " getEndPoint:" + vodClient.getVodConfig().getEndPoint() + " getRequestUrl:" + vodClient.getVodConfig().getRequestUrl());
        // Validation runs before any Call is built. A bad request therefore fails without network
        // use, and the file size is filled in before req becomes the request body.
        req.validate();
        AuthService.AuthorizationObj authorizationObj = AuthService.getAuthorization(vodClient, RetrofitUtil.getAssetApi(
                vodClient.getVodConfig().getRequestUrl(),vodClient.getClientConfig())
                .createAssetByFile(
                        req,
                        vodClient.getVodConfig().getProjectId(),
                        vodClient.getVodConfig().getProjectId(),
                        null,
                        null,
                        vodClient.getVodConfig().getSecuritytoken()),req);
        // Repeats the create call with the authorization and date from the step above.
        Call<ResponseBody> response = RetrofitUtil.getAssetApi(
                vodClient.getVodConfig().getRequestUrl(),vodClient.getClientConfig())
                .createAssetByFile(
                    req,
                    vodClient.getVodConfig().getProjectId(),
                    vodClient.getVodConfig().getProjectId(),
                    authorizationObj.getAuthorization(),
                    authorizationObj.getxSdkDate(),
                    vodClient.getVodConfig().getSecuritytoken());

        // Can return null when a fallback response object cannot be instantiated; see
        // requestToVod.
        return this.requestToVod(response,UploadAssetRsp.class);
    }

    /**
     * 确认创建按文件上传的媒资
     * @param req 请求类
     * @param vodClient  鉴权客户端
     * @return  请求响应类
     */
    public ConfirmAssetUploadRsp confirmAssetUpload(ConfirmAssetUploadReq req, VodClient vodClient) {
        // Unlike createAssetByFile, the request is not validated here before it is sent.
        AuthService.AuthorizationObj authorizationObj = AuthService.getAuthorization(vodClient, RetrofitUtil.getAssetApi(
                vodClient.getVodConfig().getRequestUrl(),vodClient.getClientConfig())
                .confirmAssetUpload(
                        req,
                        vodClient.getVodConfig().getProjectId(),
                        vodClient.getVodConfig().getProjectId(),
                        null,
                        null,
                        vodClient.getVodConfig().getSecuritytoken()),req);
        Call<ResponseBody> response = RetrofitUtil.getAssetApi(
                vodClient.getVodConfig().getRequestUrl(),vodClient.getClientConfig())
                .confirmAssetUpload(
                        req,
                        vodClient.getVodConfig().getProjectId(),
                        vodClient.getVodConfig().getProjectId(),
                        authorizationObj.getAuthorization(),
                        authorizationObj.getxSdkDate(),
                        vodClient.getVodConfig().getSecuritytoken());

        // Runs the confirm call in the same blocking way as the two methods above.
        return this.requestToVod(response,ConfirmAssetUploadRsp.class);
    }

}
