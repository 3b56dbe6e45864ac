// Stand-in for the VOD upload SDK: starts a multipart upload, signed by the VOD service.
package com.huawei.upload.common.obs.model;

import com.obs.services.model.InitiateMultipartUploadRequest;

/**
 * Carries the query signature from the VOD service instead of being signed with the client's keys.
 */
public class ObsInitiateMultipartUploadRequest extends InitiateMultipartUploadRequest {

    private String accessKeyId;
    private String expires;
    private String signature;

    public ObsInitiateMultipartUploadRequest(String bucketName, String objectKey, String accessKeyId, String expires, String signature) {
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
