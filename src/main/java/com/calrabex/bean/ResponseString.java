/*
 * Carries a whole reply whose result is text: a code String, a message, the result and a separate
 * success boolean, all plain fields with no logic.
 */
package com.calrabex.bean;

/**
 * Whole body of a reply whose result is plain text (or nothing).
 */
public class ResponseString {
    //"200" 为成功
    private String code;
    private String message;
    private String result;
    /**
     * Separate from code; nothing here keeps success and a code of "200" in agreement.
     */
    private boolean success;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
