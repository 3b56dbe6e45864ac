// Stand-in for the VOD upload SDK: signs VOD API requests with the account's AK/SK.
package com.huawei.upload.common.auth;

import com.huawei.upload.vod.client.VodClient;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Call;

/**
 * SDK-HMAC-SHA256 signing. The canonical request is
 * method \n path (ending in "/") \n sorted, encoded query \n "host:..\nx-sdk-date:..\n" \n
 * "host;x-sdk-date" \n hex SHA-256 of the body; the string to sign is
 * "SDK-HMAC-SHA256\n" + date + "\n" + hex SHA-256 of the canonical request, and the signature
 * its hex HMAC-SHA256 under the secret key.
 */
public class AuthService {

    private static final String ALGORITHM = "SDK-HMAC-SHA256";
    private static final String SIGNED_HEADERS = "host;x-sdk-date";

    /**
     * Signs the request the call would send; req is the object its body was built from.
     */
    public static AuthorizationObj getAuthorization(VodClient vodClient, Call<ResponseBody> call, Object req) {
        Request request = call.request();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date());

        HttpUrl url = request.url();
        String host = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
        String path = url.encodedPath().endsWith("/") ? url.encodedPath() : url.encodedPath() + "/";
        List<String> query = new ArrayList<>();
        for (String name : url.queryParameterNames()) {
            for (String value : url.queryParameterValues(name)) {
                query.add(encode(name) + "=" + encode(value == null ? "" : value));
            }
        }
        Collections.sort(query);

        Buffer body = new Buffer();
        try {
            if (request.body() != null) {
                request.body().writeTo(body);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String canonical = request.method() + "\n" + path + "\n" + join(query) + "\n"
                + "host:" + host + "\n" + "x-sdk-date:" + date + "\n\n"
                + SIGNED_HEADERS + "\n" + hex(sha256(body.readByteArray()));
        String toSign = ALGORITHM + "\n" + date + "\n" + hex(sha256(canonical.getBytes(StandardCharsets.UTF_8)));
        String signature = hex(hmac(vodClient.getVodConfig().getSk(), toSign));
        return new AuthorizationObj(ALGORITHM + " Access=" + vodClient.getVodConfig().getAk()
                + ", SignedHeaders=" + SIGNED_HEADERS + ", Signature=" + signature, date);
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** RFC 3986 encoding: spaces as %20, "~" kept. */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * The values for the Authorization and X-Sdk-Date headers.
     */
    public static class AuthorizationObj {
        private final String authorization;
        private final String xSdkDate;

        public AuthorizationObj(String authorization, String xSdkDate) {
            this.authorization = authorization;
            this.xSdkDate = xSdkDate;
        }

        public String getAuthorization() {
            return authorization;
        }

        public String getxSdkDate() {
            return xSdkDate;
        }
    }
}
