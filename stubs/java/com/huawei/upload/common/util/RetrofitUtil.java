// Stand-in for the VOD upload SDK: the HTTP clients of the VOD API.
package com.huawei.upload.common.util;

import com.huawei.upload.vod.client.ClientConfig;
import com.huawei.upload.vod.model.asset.ConfirmAssetUploadReq;
import com.huawei.upload.vod.model.asset.CreateAssetByFileReq;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Builds the asset API over OkHttp. When the system property shop.server names an origin, the
 * API is called there instead of at the configured endpoint.
 */
public class RetrofitUtil {

    private static OkHttpClient defaultClient;

    public static AssetApi getAssetApi(String requestUrl, ClientConfig clientConfig) {
        // In this stub, a non-empty shop.server replaces requestUrl as the base of every asset
        // call, with a slash appended because Retrofit rejects a base URL whose path does not end
        // in one.
        String server = System.getProperty("shop.server");
        String baseUrl = server != null && !server.isEmpty() ? (server.endsWith("/") ? server : server + "/") : requestUrl;
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpsOkHttpClient(clientConfig))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AssetApi.class);
    }

    /**
     * One shared client without a proxy; a ClientConfig with a proxy host gets its own client.
     */
    public static synchronized OkHttpClient getHttpsOkHttpClient(ClientConfig clientConfig) {
        if (clientConfig == null || clientConfig.getProxyHost() == null) {
            if (defaultClient == null) {
                defaultClient = builder().build();
            }
            return defaultClient;
        }
        OkHttpClient.Builder builder = builder()
                .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(clientConfig.getProxyHost(), clientConfig.getProxyPort())));
        if (clientConfig.getProxyUserName() != null) {
            final String credential = Credentials.basic(clientConfig.getProxyUserName(), clientConfig.getProxyPassword());
            builder.proxyAuthenticator((route, response) ->
                    response.request().newBuilder().header("Proxy-Authorization", credential).build());
        }
        return builder.build();
    }

    private static OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS);
    }

    /**
     * The VOD asset calls. Null header values (the signing pass) are left out of the request.
     */
    public interface AssetApi {

        @GET("v1.0/{project_id}/asset/authority")
        Call<ResponseBody> queryAssetTempAuthority(@Path("project_id") String projectId,
                                                   @Header("X-Project-Id") String projectIdHeader,
                                                   @Header("Authorization") String authorization,
                                                   @Header("X-Sdk-Date") String xSdkDate,
                                                   @Header("X-Security-Token") String securityToken,
                                                   @QueryMap Map<String, String> query);

        @POST("v1.0/{project_id}/asset")
        Call<ResponseBody> createAssetByFile(@Body CreateAssetByFileReq req,
                                             @Path("project_id") String projectId,
                                             @Header("X-Project-Id") String projectIdHeader,
                                             @Header("Authorization") String authorization,
                                             @Header("X-Sdk-Date") String xSdkDate,
                                             @Header("X-Security-Token") String securityToken);

        @POST("v1.0/{project_id}/asset/status/uploaded")
        Call<ResponseBody> confirmAssetUpload(@Body ConfirmAssetUploadReq req,
                                              @Path("project_id") String projectId,
                                              @Header("X-Project-Id") String projectIdHeader,
                                              @Header("Authorization") String authorization,
                                              @Header("X-Sdk-Date") String xSdkDate,
                                              @Header("X-Security-Token") String securityToken);
    }
}
