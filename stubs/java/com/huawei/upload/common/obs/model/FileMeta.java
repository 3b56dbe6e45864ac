// Stand-in for the VOD upload SDK: the local file of a multipart upload and its progress.
package com.huawei.upload.common.obs.model;

import com.obs.services.model.PartEtag;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File, target object and the state of its multipart upload: upload id, part count, the part
 * being sent and the parts already stored.
 */
public class FileMeta implements Cloneable {

    private String fileUrl;
    private String bucketName;
    private String objectKey;
    private String contentType;
    private String uploadId;
    private long partCount;
    private int partNumber;
    private List<PartEtag> partEtags = new ArrayList<>();

    public FileMeta(String fileUrl, String bucketName, String objectKey) {
        this.fileUrl = fileUrl;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.contentType = contentTypeOf(fileUrl);
    }

    /**
     * Content type from the file extension; unknown extensions are sent as binary.
     */
    private static String contentTypeOf(String fileUrl) {
        String ext = fileUrl.substring(fileUrl.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4":
                return "video/mp4";
            case "mov":
                return "video/quicktime";
            case "flv":
                return "video/x-flv";
            case "ts":
                return "video/mp2t";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            default:
                return "application/octet-stream";
        }
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public long getPartCount() {
        return partCount;
    }

    public void setPartCount(long partCount) {
        this.partCount = partCount;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public List<PartEtag> getPartEtags() {
        return partEtags;
    }

    /**
     * A copy with its own part number; the list of stored parts stays shared.
     */
    @Override
    public FileMeta clone() {
        try {
            return (FileMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
