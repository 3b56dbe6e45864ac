package com.calrabex.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.calrabex.network.ApiUtils;
import com.calrabex.network.UrlConst;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sets up what the whole app shares: the application context, the Retrofit API and the WeChat API.
 */
public class CommunityApplication extends Application {

    /**
     * Placeholder WeChat app id; the real one is issued by the WeChat open platform.
     */
    public static final String WX_APP_ID = "wx0000000000000000";

    /**
     * When this system property holds an origin (e.g. http://127.0.0.1:8123), every request goes
     * there, keeping its path and query.
     */
    public static final String SERVER_PROPERTY = "shop.server";

    private static Context context;
    public static ApiUtils apiUtils;
    public static IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
        apiUtils = new Retrofit.Builder()
                .baseUrl(UrlConst.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiUtils.class);

        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);

        // Errors that arrive after a chain was disposed (e.g. an interrupted request) are only
        // logged instead of ending the process.
        RxJavaPlugins.setErrorHandler(e -> Log.w("CommunityApplication", "undeliverable error", e));
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Points the request at the origin named by shop.server, if it is set.
     */
    private static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl origin = server == null ? null : HttpUrl.parse(server);
        if (origin == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(origin.scheme())
                .host(origin.host())
                .port(origin.port())
                .build();
        return request.newBuilder().url(url).build();
    }
}
