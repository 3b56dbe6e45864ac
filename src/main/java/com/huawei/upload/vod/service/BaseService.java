/*
 * Shared base for VOD services: requestToVod runs a Retrofit call synchronously and turns the
 * reply into a BaseResponse subclass using one Gson instance. Error replies get status 1 and
 * success replies status 0, each with the HTTP code and the X-vod-request-id header. Unparsable
 * bodies become an empty instance carrying REQUEST_BODY_ILLEGAL and the raw text.
 */
package com.huawei.upload.vod.service;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.upload.common.exception.VodException;
import com.huawei.upload.common.util.ErrorEnum;
import com.huawei.upload.vod.model.BaseResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

public class BaseService {
    /**
     * One Gson instance per service object, used for every parse and exposed through getGson.
     */
    Gson gson = new Gson();

    /**
     * 请求后台公共方法
     * @param call Call<ResponseBody>
     * @return  <T extends BaseResponse> T
     */

    public <T extends BaseResponse> T requestToVod(Call<ResponseBody> call, Class<T> clazz) {
        try {
            // Blocking call. An IOException here, or while reading a body, is rethrown as
            // VodException with SERVER_INTERNAL_ERROR.
            Response<ResponseBody> response = call.execute();
            BaseResponse result = null;
            if (response.errorBody() != null) {
                String errorStr = null;
                try {
                    errorStr = response.errorBody().string();
                    result = gson.fromJson(errorStr, clazz);
                } catch (JsonSyntaxException e) {
                    try {
                        result = clazz.newInstance();
                        result.setErrorCode(ErrorEnum.REQUEST_BODY_ILLEGAL.getCode());
                        result.setErrorMsg(errorStr);
                    } catch (Exception e1) {
                        // Returns null when clazz cannot be instantiated, for example when it has
                        // no accessible no-argument constructor.
                        return null;
                    }
                }

                // Gson returns null for an empty error body, so a blank instance is created to
                // carry the status and code.
                if (result == null) {
                    try {
                        result = clazz.newInstance();
                    } catch (Exception e1) {
                        return null;
                    }
                }

                if (result != null) {
                    result.setStatus(1);
                    result.setHttpCode(response.code());
                    // Keeps the server's own error message when the JSON had one and falls back to
                    // the raw error text otherwise.
                    if (StringUtils.isEmpty(result.getErrorMsg())) {
                        result.setErrorMsg(errorStr);
                    }
                }

            } else {

                String bodyStr = null;
                try {
                    bodyStr = response.body().string();
                    // &amp; is replaced first, so "&amp;lt;" becomes "&lt;" and then "<".
                    bodyStr = bodyStr.replaceAll("&amp;", "&");
                    bodyStr = bodyStr.replaceAll("&quot;", "\"");
                    bodyStr = bodyStr.replaceAll("&#39;", "'");
                    bodyStr = bodyStr.replaceAll("&lt;", "<");
                    bodyStr = bodyStr.replaceAll("&gt;", ">");
                } catch (NullPointerException e1) {
                    try {
                        // A null success body makes string() throw NullPointerException, caught
                        // above. An empty instance is made here and later gets status 0.
                        result = clazz.newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                }

                // An empty success body string leaves result null, so the method returns null.
                if (!StringUtils.isEmpty(bodyStr)) {

                    try {
                        result = gson.fromJson(bodyStr, clazz);
                    } catch (JsonSyntaxException e) {
                        try {
                            result = clazz.newInstance();
                            result.setStatus(0);
                            result.setHttpCode(response.code());
                            result.setErrorCode(ErrorEnum.REQUEST_BODY_ILLEGAL.getCode());
                            result.setErrorMsg(bodyStr);
                        } catch (Exception e1) {
                            return null;
                        }
                    }
                }

                if (result != null) {
                    result.setStatus(0);
                    result.setHttpCode(response.code());
                }
            }

            if (result != null) {
                // Set on every non-null result, whether it came from the success or the error
                // branch.
                result.setxRequestId(response.headers().get("X-vod-request-id"));
            }
            // Unchecked cast; every branch creates result as clazz, so the cast holds.
            return (T) result;
        } catch (IOException e) {
            throw new VodException(ErrorEnum.SERVER_INTERNAL_ERROR.getCode(), ErrorEnum.SERVER_INTERNAL_ERROR.getMsg() + " : " + e.getMessage());
        }
    }

    public Gson getGson() {
        return gson;
    }
}
