// Stand-in for the VOD upload SDK: the common part of every VOD reply.
package com.huawei.upload.vod.model;

import com.google.gson.annotations.SerializedName;

/**
 * Parsed from the reply body; status, HTTP code and request id are filled in by the service.
 * Status 0 means the call succeeded, 1 that the server refused it.
 */
public class BaseResponse {

    private int status;
    private int httpCode;
    @SerializedName("error_code")
    private String errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    private String xRequestId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setxRequestId(String xRequestId) {
        this.xRequestId = xRequestId;
    }
}
