// Stand-in for the VOD upload SDK: a request field that fails validation.
package com.huawei.upload.common.exception;

/**
 * Unchecked; thrown before anything is sent.
 */
public class ValidatorException extends RuntimeException {

    public ValidatorException(String message) {
        super(message);
    }

    public static void throwsException(String message) {
        throw new ValidatorException(message);
    }
}
