package com.calrabex.paytool;

/**
 * Outcome of a payment SDK call, reported on the main thread.
 */
public interface OnSuccessAndErrorListener {

    void onSuccess(String msg);

    void onError(String error);
}
