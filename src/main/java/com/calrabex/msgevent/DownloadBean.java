/*
 * Holds a download's total size and the bytes read so far, both fixed at construction. For
 * example, 512 read of 2048 gives a ratio of 25%.
 */
package com.calrabex.msgevent;

public class DownloadBean {

    private long contentLength;

    private long byteRead;

    public DownloadBean(long contentLength, long byteRead) {
        this.contentLength = contentLength;
        this.byteRead = byteRead;
    }

    public long getByteRead() {
        return byteRead;
    }

    public long getContentLength() {
        return contentLength;
    }
}
