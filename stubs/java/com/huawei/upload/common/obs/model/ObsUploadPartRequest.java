// Stand-in for the VOD upload SDK: sends one part of a multipart upload, signed by the VOD service.
package com.huawei.upload.common.obs.model;

import com.obs.services.model.UploadPartRequest;

/**
 * Carries the query signature from the VOD service instead of being signed with the client's keys.
 */
public class ObsUploadPartRequest extends UploadPartRequest {

    private String accessKeyId;
    private String expires;
    private String signature;

    public ObsUploadPartRequest(String bucketName, String objectKey, String accessKeyId, String expires, String signature) {
        super(bucketName, objectKey);
        this.accessKeyId = accessKeyId;
        this.expires = expires;
        this.signature = signature;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSignature() {
        return signature;
    }

    public String getVodExpires() {
        return expires;
    }
}
