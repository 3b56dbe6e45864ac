/*
 * Uploads a local file with a synchronous HTTP PUT, streaming it through a request body that
 * reports percentage progress. uploadFileToObs attaches the MD5 and content-type headers, then
 * blocks on execute. ObsRequestBody copies the file in 2048-byte chunks and notifies the optional
 * listener after each chunk.
 */
package com.calrabex.componet.videos.utils;

import android.util.Log;

import com.huawei.upload.common.util.RetrofitUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

@SuppressWarnings("all")
public class UploadUtil {

  /**
   * Blocks the calling thread until the server responds. The caller owns the returned OkHttp
   * Response and should close it.
   */
  public static Response uploadFileToObs(String url, String contentType, String md5,
                                         File file, final ProgressListener progressListener)
          throws IOException {
    OkHttpClient client = RetrofitUtil.getHttpsOkHttpClient(null);
    ObsRequestBody requestBody = new ObsRequestBody(file,progressListener);
    final Request request = new Request.Builder()   //创建请求
            .url(url)
            .put(requestBody)
            .addHeader("Content-MD5",md5)
            .addHeader("Content-type",contentType)
            .build();
    Call c = client.newCall(request);
    Response r = c.execute();
    return r;
  }



  public static class ObsRequestBody extends RequestBody {

    private File file;
    private ProgressListener progressListener;

    public ObsRequestBody(File file,ProgressListener progressListener) {
      this.file = file;
      this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
      // With no media type on the body, the Content-type header added in uploadFileToObs is the
      // type the request carries.
      return null;
    }

    @Override
    public long contentLength() {
      return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
      try (Source source = Okio.source(file)) {
        Buffer buffer = new Buffer();
        Long total = contentLength();
        long length;
        while ((length = source.read(buffer, 2048)) != -1) {
          sink.write(buffer, length);
          total -= length;
          // For a 10000-byte file, the first 2048-byte chunk leaves total at 7952, so progress is
          // 2048*100/10000 = 20.48 and the listener gets 20. An empty file returns -1 on the first
          // read, so this division never runs.
          float progress = (contentLength()-total)*100F/ contentLength();
          if(progressListener!=null){
            progressListener.onProgress((int)progress);
          }
        }
      }catch (Exception e){
        // The exception is rethrown after logging, so the upload still fails to the caller.
        Log.e("error", String.valueOf(e.getMessage()), e);
        throw e;
      }
    }
  }

  public interface ProgressListener {
    void onProgress(int progress);
  }

}
