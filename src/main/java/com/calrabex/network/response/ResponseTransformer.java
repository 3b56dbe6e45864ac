package com.calrabex.network.response;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.calrabex.network.exception.ApiException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import retrofit2.HttpException;

/**
 * Unwraps the reply envelope. Code "200" emits the result; any other code, and every upstream
 * error, arrives downstream as an ApiException whose display message can be shown as is.
 */
public class ResponseTransformer {

    public static final String SUCCESS_CODE = "200";

    public static <T> ObservableTransformer<Response<T>, T> handleResult() {
        return upstream -> upstream
                .onErrorResumeNext((Throwable t) -> Observable.error(toApiException(t)))
                .flatMap(response -> {
                    // RxJava cannot emit null, so a success without a result is reported with
                    // the server's message.
                    if (SUCCESS_CODE.equals(response.getCode()) && response.getResult() != null) {
                        return Observable.just(response.getResult());
                    }
                    return Observable.error(new ApiException(response.getCode(), response.getMessage()));
                });
    }

    private static ApiException toApiException(Throwable t) {
        if (t instanceof ApiException) {
            return (ApiException) t;
        }
        if (t instanceof HttpException) {
            int code = ((HttpException) t).code();
            return new ApiException(String.valueOf(code), "服务器错误(" + code + ")");
        }
        if (t instanceof JsonParseException || t instanceof MalformedJsonException) {
            return new ApiException("parse", "数据解析错误");
        }
        if (t instanceof SocketTimeoutException) {
            return new ApiException("timeout", "网络连接超时，请稍后重试");
        }
        if (t instanceof IOException) {
            return new ApiException("network", "网络连接失败，请检查网络");
        }
        return new ApiException("unknown", "未知错误");
    }
}
