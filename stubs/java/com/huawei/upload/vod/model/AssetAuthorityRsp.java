// Stand-in for the VOD upload SDK: the signed storage URL the VOD service hands out.
package com.huawei.upload.vod.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the signed URL, e.g. "https://bucket.host/key?AWSAccessKeyId=..&Expires=..&Signature=..".
 */
public class AssetAuthorityRsp extends BaseResponse {

    @SerializedName("sign_str")
    private String signStr;

    /**
     * The query parameters of the signed URL, values still URL-encoded as they came.
     */
    public Map<String, String> decomposeSignature() {
        Map<String, String> result = new HashMap<>();
        if (signStr == null) {
            return result;
        }
        String query = signStr.indexOf('?') >= 0 ? signStr.substring(signStr.indexOf('?') + 1) : signStr;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return result;
    }
}
