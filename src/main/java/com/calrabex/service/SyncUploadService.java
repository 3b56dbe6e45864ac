/*
 * Uploads a video file in the background, then reports the result to the VOD service by confirming
 * the asset as CREATED or FAILED. onStartCommand builds a fresh VodClient from Client's
 * credentials on every start. When the "upload" extra equals UPLOAD_TYPE, it chooses either a
 * single-request upload to a given URL or a multipart SDK upload. Both paths run on
 * ThreadPoolUtil's request pool through a one-item RxJava Observable, whose observer performs the
 * confirm. The "task" SharedPreferences file is shared state: the URL path writes progress keyed
 * by asset ID, and both paths remove that entry once an outcome is known.
 */
package com.calrabex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.upload.common.obs.model.FileMeta;
import com.huawei.upload.vod.client.ObsConfig;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.client.VodConfig;
import com.huawei.upload.vod.model.asset.ConfirmAssetUploadReq;
import com.huawei.upload.vod.model.asset.ConfirmAssetUploadRsp;
import com.huawei.upload.vod.service.ObsService;
import com.calrabex.componet.videos.utils.Client;
import com.calrabex.componet.videos.utils.MyVodClient;
import com.calrabex.componet.videos.utils.ThreadPoolUtil;
import com.calrabex.componet.videos.utils.UploadUtil;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.PartEtag;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;


public class SyncUploadService extends Service {

    /**
     * Static and replaced on each onStartCommand; the observers below read it when they run, so a
     * later start changes which client performs an earlier upload's confirm.
     */
    private static VodClient vodClient;
    /**
     * Action of the progress broadcasts sent by sendMsgtoActivty.
     */
    public static final String MSG_ACTION="com.calrabex.msg";
    /**
     * Value the starting intent must carry in its "upload" int extra for any upload to begin.
     */
    public static final int UPLOAD_TYPE = 74565;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("uploadService","开始上传");
        // A null intent comes from the system restarting this sticky service after it was killed;
        // nothing is uploaded, and returning START_STICKY keeps that restart behavior.
        if (intent == null){
            return START_STICKY;
        }
        // Credentials are read again on every start, so a refreshed security token from Client
        // applies to uploads started afterwards.
        VodConfig vodConfig = new VodConfig();
        vodConfig.setProjectId(Client.getProjectId());
        vodConfig.setAk(Client.getAccess());
        vodConfig.setSk(Client.getSecret());
        vodConfig.setEndPoint(Client.getEndpoint());
        vodConfig.setSecuritytoken(Client.getSecurityToken());
        vodClient = new VodClient(vodConfig);

        // A missing extra yields 0, which never matches UPLOAD_TYPE, so the service stays idle for
        // that start.
        int type = intent.getIntExtra("upload",0);
        if (type == UPLOAD_TYPE){
            String filePath = intent.getStringExtra("file");
            String contentType = intent.getStringExtra("contentType");
            String contentMd5 = intent.getStringExtra("contentMd5");
            String uploadUrl = intent.getStringExtra("uploadUrl");
            String asset = intent.getStringExtra("asset");
            String bucket = intent.getStringExtra("bucket");
            String objectKey = intent.getStringExtra("objectKey");
            // isAsset defaults to true, so an intent without the extra takes the multipart SDK
            // path; only an explicit false selects the URL upload.
            boolean isAsset = intent.getBooleanExtra("isAsset",true);
            if (!isAsset){
                upload(uploadUrl,contentType,contentMd5,filePath,isAsset,asset);
            }else {
                uploadBySdk(filePath,bucket,objectKey,asset);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends the whole file in one request through UploadUtil.uploadFileToObs, passing url,
     * contentType and contentMd5 through unchanged. When isAsset is true, it records progress
     * under the asset ID and afterwards confirms the asset.
     */
    public void upload(String url, String contentType, String contentMd5, String filePath, final boolean isAsset, final String asset) {
        final File file = new File(filePath);
        // The source emits one Response and never completes. subscribeOn and observeOn both use
        // the request pool, so the upload and the blocking confirm call stay off the calling
        // thread.
        Observable.create(new ObservableOnSubscribe<Response>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Response> e) throws Exception {
                Log.i("upload","begin upload");
                Response response = null;
                try {
                    response = UploadUtil.uploadFileToObs(url, contentType, contentMd5, file, new UploadUtil.ProgressListener() {
                        @Override
                        public void onProgress(int percent) {
                            // Each progress callback opens its own editor and applies
                            // asynchronously; for example, 40 then 75 leaves 75 stored under the
                            // asset key.
                            if (isAsset) {
                                SharedPreferences.Editor sp = getSharedPreferences("task", Context.MODE_PRIVATE).edit();
                                sp.putInt(asset, percent);
                                sp.apply();
                            }
                        }
                    });
                } catch (Exception ex) {
                    // Upload failures are logged and swallowed here, leaving response null instead
                    // of propagating the exception.
                    Log.e("uploadFile", ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage());
                }
                // RxJava 2 rejects a null item by signalling onError with a NullPointerException,
                // so a failed upload reaches the observer's onError, not onNext.
                e.onNext(response);
            }
        }).subscribeOn(Schedulers.from(ThreadPoolUtil.getRequestPool()))
                .observeOn(Schedulers.from(ThreadPoolUtil.getRequestPool()))
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response response) {
                        try {
                            // Only status 200 counts as success; a 201 and a 500 alike go to the
                            // FAILED branch.
                            if (response != null && response.code() == 200) {
                                if (isAsset) {
                                    Log.i("upload rsp", "" + response.code());
                                    SharedPreferences.Editor sp = getSharedPreferences("task", Context.MODE_PRIVATE).edit();
                                    // The progress entry is removed before the confirm, so it
                                    // disappears even if the confirm call throws.
                                    sp.remove(asset);
                                    sp.apply();
                                    ConfirmAssetUploadReq confirmAssetUploadReq = new ConfirmAssetUploadReq();
                                    confirmAssetUploadReq.setAssetId(asset);
                                    confirmAssetUploadReq.setStatus("CREATED");
                                    // The confirm runs synchronously on the pool thread, and its
                                    // result is only logged.
                                    ConfirmAssetUploadRsp result = vodClient.confirmAssetUpload(confirmAssetUploadReq);
                                    Log.i("confirm result ", "success : " + new Gson().toJson(result));

                                }
                            } else {
                                if (isAsset) {
                                    SharedPreferences.Editor sp = getSharedPreferences("task", Context.MODE_PRIVATE).edit();
                                    sp.remove(asset);
                                    sp.apply();
                                    ConfirmAssetUploadReq confirmAssetUploadReq = new ConfirmAssetUploadReq();
                                    confirmAssetUploadReq.setAssetId(asset);
                                    confirmAssetUploadReq.setStatus("FAILED");
                                    ConfirmAssetUploadRsp result = vodClient.confirmAssetUpload(confirmAssetUploadReq);
                                    Log.i("confirm result", "failed : " + new Gson().toJson(result));
                                }
                            }
                        } catch (Exception e) {
                            // A failure in the branches above still triggers a FAILED confirm; an
                            // exception thrown here is only logged.
                            if (isAsset) {
                                try {
                                    ConfirmAssetUploadReq confirmAssetUploadReq = new ConfirmAssetUploadReq();
                                    confirmAssetUploadReq.setAssetId(asset);
                                    confirmAssetUploadReq.setStatus("FAILED");
                                    ConfirmAssetUploadRsp result = vodClient.confirmAssetUpload(confirmAssetUploadReq);
                                    Log.i("confirm result", "failed : " + new Gson().toJson(result));
                                } catch (Exception ex) {
                                    Log.e("confirm result", ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached mainly through the null response above; it clears the progress
                        // entry and sends a FAILED confirm, logging any error from that call.
                        if (isAsset) {
                            SharedPreferences.Editor sp = getSharedPreferences("task", Context.MODE_PRIVATE).edit();
                            sp.remove(asset);
                            sp.apply();
                            try {
                                ConfirmAssetUploadReq confirmAssetUploadReq = new ConfirmAssetUploadReq();
                                confirmAssetUploadReq.setAssetId(asset);
                                confirmAssetUploadReq.setStatus("FAILED");
                                ConfirmAssetUploadRsp result = vodClient.confirmAssetUpload(confirmAssetUploadReq);
                                Log.i("confirm result", "failed : " + new Gson().toJson(result));
                            } catch (Exception ex) {
                                Log.e("confirm result", ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uploads filePath to bucket/objectKey in parts through MyVodClient, then confirms the asset
     * CREATED on a result or FAILED on an error. Requires vodClient to be set by onStartCommand
     * first, since the new client takes its VodConfig.
     */
    public void uploadBySdk(String filePath, String bucket, String objectKey, String asset) {
        ObsConfig obsConfig = new ObsConfig();
        obsConfig.setEndPoint("https://vod.cn-north-1.myhuaweicloud.com");
        // With a concurrency level of 4, part callbacks may arrive on several threads; see the
        // synchronized list and block below.
        obsConfig.setConcurrencyLevel(4);
        obsConfig.setPartSize(5);
        final MyVodClient myVodClient = new MyVodClient(vodClient.getVodConfig(), obsConfig);
        final FileMeta fileMeta = new FileMeta(filePath, bucket, objectKey);

        File sampleFile = new File(fileMeta.getFileUrl());
        long partSize = myVodClient.getObsConfig().getPartSize();
        long fileLength = sampleFile.length();

        // Collects the ETag of every finished part; the list is synchronized because parts may
        // complete concurrently.
        final List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<PartEtag>());

        Observable.create(new ObservableOnSubscribe<CompleteMultipartUploadResult>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<CompleteMultipartUploadResult> e) throws Exception {
                // Blocks the pool thread until the whole multipart upload finishes, then returns
                // its result.
                CompleteMultipartUploadResult rsp = myVodClient.multipartUploadFile(fileMeta, new ObsService.OnPartEtagUploadedListener() {
                    @Override
                    public void onInitMultiUploadPart(String uploadId) {

                        Log.i("Init Multi",uploadId);
                    }

                    @Override
                    public void onUploadEachPart(PartEtag eTag, String uploadId, int partNum) {
                        // Locking on the class serializes the log, the add and the broadcast
                        // across all instances and uploads, so part messages go out one at a time.
                        synchronized (SyncUploadService.class) {
                            Log.i("tag end", eTag.toString());
                            partEtags.add(eTag);
                            // Sends the part number, not a percentage: after part 3, the broadcast
                            // carries 3.
                            sendMsgtoActivty(partNum);
                        }
                    }

                    @Override
                    public void onCompleteMultiUpload(String uploadId) {
                        Log.e("xb","---xb---2  onComplete");
                        // This callback runs on a worker thread, and a Toast must be shown from
                        // the main looper, so the toast is posted there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"发布成功",Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                    // Only shows a toast; the asset's status is decided by the observer from what
                    // multipartUploadFile returns or throws.
                    @Override
                    public void onError(Throwable e) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"上传失败",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
                // If multipartUploadFile throws, Observable.create catches it; if it returns null,
                // RxJava 2 rejects the item. Both route to onError and a FAILED confirm.
                e.onNext(rsp);
            }


        }).subscribeOn(Schedulers.from(ThreadPoolUtil.getRequestPool()))
                .observeOn(Schedulers.from(ThreadPoolUtil.getRequestPool()))
                .subscribe(new Observer<CompleteMultipartUploadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CompleteMultipartUploadResult rsp) {
                        // Any non-null result counts as success; its contents are not checked
                        // before confirming CREATED.
                        SharedPreferences.Editor sp = getSharedPreferences("task", Context.MODE_PRIVATE).edit();
                        sp.remove(asset);
                        sp.apply();
                        try {
                            ConfirmAssetUploadReq confirmAssetUploadReq = new ConfirmAssetUploadReq();
                            confirmAssetUploadReq.setAssetId(asset);
                            confirmAssetUploadReq.setStatus("CREATED");
                            ConfirmAssetUploadRsp result = vodClient.confirmAssetUpload(confirmAssetUploadReq);
                            Log.i("confirm result ", "success : " + new Gson().toJson(result));
                        } catch (Exception e) {
                            Log.e("confirm result", e.getMessage() == null ? e.getClass().getName() : e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the asset's entry in "task" and confirms FAILED; errors from the
                        // confirm are only logged.
                        SharedPreferences.Editor sp = getSharedPreferences("task", Context.MODE_PRIVATE).edit();
                        sp.remove(asset);
                        sp.apply();
                        try {
                            ConfirmAssetUploadReq confirmAssetUploadReq = new ConfirmAssetUploadReq();
                            confirmAssetUploadReq.setAssetId(asset);
                            confirmAssetUploadReq.setStatus("FAILED");
                            ConfirmAssetUploadRsp result = vodClient.confirmAssetUpload(confirmAssetUploadReq);
                            Log.i("confirm result", "failed : " + new Gson().toJson(result));
                        } catch (Exception ex) {
                            Log.e("confirm result", ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        SharedPreferences.Editor sp = getSharedPreferences("task", Context.MODE_PRIVATE).edit();
                        sp.remove(asset);
                        sp.apply();
                        ConfirmAssetUploadReq confirmAssetUploadReq = new ConfirmAssetUploadReq();
                        confirmAssetUploadReq.setAssetId(asset);
                        confirmAssetUploadReq.setStatus("FAILED");
                        ConfirmAssetUploadRsp result = vodClient.confirmAssetUpload(confirmAssetUploadReq);
                        Log.i("confirm result", "failed : " + new Gson().toJson(result));
                    }
                });
    }


    /**
     * Sends an implicit broadcast with action MSG_ACTION and the int under "msg", which any
     * registered receiver can pick up.
     */
    private void sendMsgtoActivty(final int percent){
        final  Intent msgBroadcast = new Intent(MSG_ACTION);
        msgBroadcast.putExtra("msg",percent );
        sendBroadcast(msgBroadcast);
    }
}
