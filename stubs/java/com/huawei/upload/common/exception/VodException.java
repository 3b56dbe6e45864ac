// Stand-in for the VOD upload SDK: failure of a VOD or storage call.
package com.huawei.upload.common.exception;

/**
 * Unchecked, so it can leave Runnables and methods without a throws clause.
 */
public class VodException extends RuntimeException {

    private String code;

    public VodException(String message) {
        super(message);
    }

    public VodException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
