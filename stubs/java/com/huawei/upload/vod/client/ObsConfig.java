// Stand-in for the VOD upload SDK: settings of the multipart upload to object storage.
package com.huawei.upload.vod.client;

/**
 * Object storage endpoint, part size in MiB and the number of parts sent at once.
 */
public class ObsConfig {

    private String endPoint;
    private int partSize;
    private int concurrencyLevel;

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public int getPartSize() {
        return partSize;
    }

    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    public int getConcurrencyLevel() {
        return concurrencyLevel;
    }

    public void setConcurrencyLevel(int concurrencyLevel) {
        this.concurrencyLevel = concurrencyLevel;
    }
}
