// Stand-in for the VOD upload SDK: error codes the SDK sets itself.
package com.huawei.upload.common.util;

/**
 * Codes for failures found on the client side rather than reported by the server.
 */
public enum ErrorEnum {

    REQUEST_BODY_ILLEGAL("VOD.CLIENT.0001", "The reply body could not be parsed"),
    SERVER_INTERNAL_ERROR("VOD.CLIENT.0002", "The request could not be completed");

    private final String code;
    private final String msg;

    ErrorEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
