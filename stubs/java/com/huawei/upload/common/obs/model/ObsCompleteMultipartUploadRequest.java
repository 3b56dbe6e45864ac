// Stand-in for the VOD upload SDK: completes a multipart upload, signed by the VOD service.
package com.huawei.upload.common.obs.model;

import com.obs.services.model.CompleteMultipartUploadRequest;
import com.obs.services.model.PartEtag;

import java.util.List;

/**
 * Carries the query signature from the VOD service instead of being signed with the client's keys.
 */
public class ObsCompleteMultipartUploadRequest extends CompleteMultipartUploadRequest {

    private String accessKeyId;
    private String expires;
    private String signature;

    public ObsCompleteMultipartUploadRequest(String bucketName, String objectKey, String uploadId, List<PartEtag> partEtags,
                                             String accessKeyId, String expires, String signature) {
        super(bucketName, objectKey, uploadId, partEtags);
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
