package com.calrabex.network.response;

/**
 * Envelope of every reply: {"code":"200","message":"...","result":...}. Only code "200" is a
 * success; otherwise message says why.
 */
public class Response<T> {

    private String code;
    private String message;
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
