// Stand-in for the VOD upload SDK: asks the VOD service to sign one object storage request.
package com.huawei.upload.vod.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes the storage request to be signed: verb, bucket, object and, for parts, upload id,
 * part number and MD5.
 */
public class AssetAuthorityReq {

    private String bucketName;
    private String objectKey;
    private String httpVerb;
    private String contentType;
    private String contentMd5;
    private String uploadId;
    /** 0 = no part. */
    private int partNumber;

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setHttpVerb(String httpVerb) {
        this.httpVerb = httpVerb;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * Query of the authority call; fields left unset are not sent.
     */
    public Map<String, String> buildQueryMap() {
        Map<String, String> query = new HashMap<>();
        put(query, "bucket", bucketName);
        put(query, "object_key", objectKey);
        put(query, "http_verb", httpVerb);
        put(query, "content_type", contentType);
        put(query, "content_md5", contentMd5);
        put(query, "upload_id", uploadId);
        if (partNumber > 0) {
            query.put("part_number", String.valueOf(partNumber));
        }
        return query;
    }

    private static void put(Map<String, String> query, String key, String value) {
        if (value != null) {
            query.put(key, value);
        }
    }
}
