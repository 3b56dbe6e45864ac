/*
 * Turns a timeline built elsewhere into a video file, previews it and uploads it with its cover to
 * a VOD service. getLayoutId creates the streaming context first, and init then registers a
 * progress receiver and wires the views. initData compiles the timeline, and the compile callback
 * stores the output as assetFile and samples seven frame times into bitmaps. Publishing builds an
 * asset request from that file and a cover frame, then createAsset registers the asset on a worker
 * pool and starts SyncUploadService for the video and cover. Upload progress returns as
 * broadcasts, which UploadReciver turns into ProgressHandler messages that drive the dialog and
 * the publish button.
 */
package com.calrabex.componet.videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.upload.vod.client.ObsConfig;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.client.VodConfig;
import com.huawei.upload.vod.model.asset.CreateAssetByFileReq;
import com.huawei.upload.vod.model.asset.UploadAssetRsp;
import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.live.TimelineData;
import com.calrabex.componet.videos.dialog.UploadDialog;
import com.calrabex.componet.videos.http.ThumbnailModel;
import com.calrabex.componet.videos.utils.Client;
import com.calrabex.componet.videos.utils.MediaScannerUtil;
import com.calrabex.componet.videos.utils.ThreadPoolUtil;
import com.calrabex.componet.videos.utils.TimeLineUtils;
import com.calrabex.componet.videos.utils.VideoCompileUtil;
import com.calrabex.service.SyncUploadService;
import com.calrabex.utils.FileUtil;
import com.calrabex.utils.ToastUtil;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VideoUploadActivity extends BaseActivity {
    private NvsStreamingContext nvsStreamingContext;
    private LinearLayout ll_bottom;
    private LinearLayout ll_top;
    private VideoFragment videoFragment;
    private NvsTimeline nvsTimeline;
    private ImageView iv_back;
    private Button btn_publish_video;
    private EditText ed_describe;
    private TextView tv_title, tv_right;
    private String mCompileVideoPath;
    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that creates the activity; background callbacks therefore send messages instead of
     * touching views directly.
     */
    private ProgressHandler handler = new ProgressHandler(this);
    /**
     * Stays null until the compile-finished callback sets it, and the publish button does nothing
     * before then.
     */
    private File assetFile;
    /**
     * Cover image path; filled on the first publish from a saved frame, then reused by later
     * requests.
     */
    private String coverFileUrl;
    private UploadDialog uploadDialog;
    private UploadReciver receiver;
    /**
     * Starts true so the first run of updateProgress reports zero, then is cleared for good.
     */
    private boolean isClick = true;

    /**
     * Seven sampled frame times of the compiled video; buildCreateAssetReq reads the first one
     * when no cover exists yet.
     */
    private List<ThumbnailModel> bitmaps = new ArrayList<>();

    @Override
    protected void init() {
        tv_right = findViewById(R.id.tv_right);
        receiver = new UploadReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calrabex.msg");
        // Paired with unregisterReceiver in onDestroy; the action string must match what the
        // upload side broadcasts.
        registerReceiver(receiver, filter);
        ed_describe = findViewById(R.id.ed_video_title);
        btn_publish_video = findViewById(R.id.btn_publish_video);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);


        ll_bottom = findViewById(R.id.ll_bottom);
        ll_top = findViewById(R.id.ll_top);
        // Runs after every view lookup above because initView attaches listeners to those fields.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void initView() {


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title.setText("发布视频");
        // The dialog is created once and shared with ProgressHandler, which reads it through the
        // activity reference.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(this);
        }
        uploadDialog.setCanceledOnTouchOutside(true);

        btn_publish_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against publishing before compilation has produced a file.
                if (assetFile == null) {
                    return;
                }
                CreateAssetByFileReq req = null;
                try {
                    // Either checked exception leaves req null, and the early return below then
                    // skips the upload.
                    req = buildCreateAssetReq();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }


                if (req == null) {
                    return;
                }
                createAsset(req);

            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        initData();
    }

    /**
     * Registers the asset with the VOD service and, on success, hands the byte transfer to
     * SyncUploadService. Both subscribe and observe use the request pool, so onNext and onError
     * run off the main thread; the toasts are therefore posted to the main looper, and the button
     * update goes through the handler.
     */
    public void createAsset(CreateAssetByFileReq req) {
       Observable.create(new ObservableOnSubscribe<UploadAssetRsp>() {
           @Override
           public void subscribe(@NonNull ObservableEmitter<UploadAssetRsp> e) throws Exception {
               // Credentials are written into Client before being read back into the VodConfig
               // below, so the config always takes these values.
               Client.setAccess("YOUR_ACCESS_KEY");
               Client.setSecret("YOUR_SECRET_KEY");
               Client.setSecurityToken("YOUR_SECURITY_TOKEN");
               VodConfig vodConfig = new VodConfig();
               vodConfig.setProjectId(Client.getDefaultProjectId());
               vodConfig.setAk(Client.getAccess());
               vodConfig.setSk(Client.getSecret());
               vodConfig.setSecuritytoken(Client.getSecurityToken());
               vodConfig.setEndPoint(Client.getEndpoint());
               VodClient client = new VodClient(vodConfig);
               // Any exception from this call reaches onError, which re-enables the publish
               // button.
               UploadAssetRsp rsp = client.createAssetByFile(req);
               e.onNext(rsp);
           }
       }).subscribeOn(Schedulers.from(ThreadPoolUtil.getRequestPool())).observeOn(Schedulers.from(ThreadPoolUtil.getRequestPool())).subscribe(new Observer<UploadAssetRsp>() {
           @Override
           public void onSubscribe(Disposable d) {

           }

           @Override
           public void onNext(UploadAssetRsp rsp) {
               Log.i("create rsp : ", new Gson().toJson(rsp));
               // Status 0 is the only case that starts uploads; a non-null response with any other
               // status only shows a failure toast.
               if (rsp != null && rsp.getStatus() == 0) {
                   String videoUploadUrl = rsp.getVideoUploadUrl();
                   String coverUploadUrl = rsp.getCoverUploadUrl();
                   // The video service call carries the asset id, object key and bucket from the
                   // response target, plus the MD5 sent in the request so the upload can match it.
                   Intent service = new Intent(VideoUploadActivity.this, SyncUploadService.class);
                   service.putExtra("file", req.getVideoFileUrl());
                   service.putExtra("contentType", FileUtil.getContentType(assetFile.getName())); //表单内容类型
                   service.putExtra("contentMd5", req.getVideoMd5());
                   service.putExtra("uploadUrl", videoUploadUrl);
                   service.putExtra("asset", rsp.getAssetId());
                   service.putExtra("isAsset", true);
                   service.putExtra("upload", 74565);
                   service.putExtra("objectKey", rsp.getTarget().getObject());
                   service.putExtra("bucket", rsp.getTarget().getBucket());
                   startService(service);
                   // A cover upload starts only when the response includes a cover URL.
                   if (StringUtils.isNotEmpty(coverUploadUrl)) {
                       Intent service2 = new Intent(getApplicationContext(), SyncUploadService.class);
                       service2.putExtra("file", coverFileUrl);
                       // A cover type of "jpg" in any letter case becomes image/jpeg; any other
                       // type is sent as image/png.
                       service2.putExtra("contentType", req.getCoverType().toUpperCase().equals("JPG") ? "image/jpeg" : "image/png");
                       service2.putExtra("uploadUrl", coverUploadUrl);
                       service2.putExtra("isAsset", false);
                       service2.putExtra("upload", 74565);
                       service2.putExtra("contentMd5", req.getCoverMd5());
                       startService(service2);
                   }
                   // 1110 equals ProgressHandler.START, so the dialog opens at 1 percent and the
                   // button is disabled until progress reaches 100.
                   handler.sendEmptyMessage(1110);

               } else if (rsp != null) {
                   //上传失败
                   Log.i("msg", "上传短视频失败 : " + rsp.getErrorMsg());
                   new Handler(Looper.getMainLooper()).post(new Runnable() {
                       @Override
                       public void run() {
                           Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
                       }
                   });

               }
           }

           @Override
           public void onError(Throwable e) {
               new Handler(Looper.getMainLooper()).post(new Runnable() {
                   @Override
                   public void run() {
                       Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
                       // Restores the button state that START disabled, so the user can try again.
                       btn_publish_video.setClickable(true);
                       btn_publish_video.setBackground(getResources().getDrawable(R.drawable.btn_upload_bg));

                   }
               });
           }

           @Override
           public void onComplete() {

           }
       });
    }


    private void initData() {
        // Callbacks are installed before compileVideo is called so that finish events from this
        // compile are not missed; without a compile path there is no output file, so neither
        // compilation nor preview starts.
        nvsTimeline = TimeLineUtils.createTimeLine();
        mCompileVideoPath = VideoCompileUtil.getCompileFilePath();
        initCompileBack();
        if (mCompileVideoPath == null) {
            return;
        }
        // Compiles the whole timeline, from 0 to its full duration, into the chosen path.
        VideoCompileUtil.compileVideo(nvsStreamingContext, nvsTimeline, mCompileVideoPath, 0, nvsTimeline.getDuration());
        initVideoFragment();
    }

    // 设置时间线编译回调
    // set timeline compile callbacks
    private void initCompileBack() {
        nvsStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {

            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                // Clears compile settings so later compiles do not inherit them.
                nvsStreamingContext.setCompileConfigurations(null);
                ToastUtil.Companion.toast(VideoUploadActivity.this, "视频生成成功");
                MediaScannerUtil.scanFile(mCompileVideoPath, "video/mp4");
                // Publishing becomes possible from this point, since the click handler requires
                // assetFile.
                assetFile = new File(mCompileVideoPath);
                // Fills bitmaps with sample times; the returned first frame is not kept here.
                getVideoThumb(mCompileVideoPath);

            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                String[] compilePromptArray = VideoUploadActivity.this.getResources().getStringArray(R.array.compile_video_failed_tips);
                // The message joins the first two entries of the string array, so the array must
                // hold at least two items.
                ToastUtil.Companion.toast(VideoUploadActivity.this, compilePromptArray[0] + compilePromptArray[1]);
            }
        });

        nvsStreamingContext.setCompileCallback2(new NvsStreamingContext.CompileCallback2() {
            @Override
            public void onCompileCompleted(NvsTimeline timeline, boolean hasError) {
                // Only a compile without errors clears the settings and shows the saved path; an
                // error gets no action here.
                if (!hasError) {
                    nvsStreamingContext.setCompileConfigurations(null);
                    MediaScannerUtil.scanFile(mCompileVideoPath, "video/mp4");
                    String[] compilePromptArray = VideoUploadActivity.this.getResources().getStringArray(R.array.compile_video_success_tips);
                    ToastUtil.Companion.toast(context, compilePromptArray[0] + "\n" + compilePromptArray[1] + mCompileVideoPath);
                }
            }
        });
    }

    // 创建视频预览界面
    // create the video preview fragment
    private void initVideoFragment() {
        videoFragment = new VideoFragment();
        videoFragment.setFragmentLoadListener(new VideoFragment.FragmentLoadListener() {
            @Override
            public void loadFinished() {
                // 跳转到当前位置显示
                long seekPos = nvsStreamingContext.getTimelineCurrentPosition(nvsTimeline);
                videoFragment.seekTimeline(seekPos, 0);
            }
        });
        videoFragment.setTimeline(nvsTimeline);
        videoFragment.setAutoPlay(true);
        Bundle bundle = new Bundle();
        // 顶部栏的高度
        // height of the top bar
        bundle.putInt("titleHeight", ll_top.getLayoutParams().height);
        // 底部栏的高度
        // height of the bottom bar
        bundle.putInt("bottomHeight", ll_bottom.getLayoutParams().height);
        // 预览窗口宽高比
        // preview window aspect ratio
        bundle.putInt("ratio", TimelineData.instance().getMakeRatio());
        // 播放栏是否可见
        // is the play bar visible？
        bundle.putBoolean("playBarVisible", true);
        // 声音按钮是否可见
        // is the voice button visible?
        bundle.putBoolean("voiceButtonVisible", true);
        videoFragment.setArguments(bundle);
        // Replacing clears any earlier fragment in video_layout, so calling this again does not
        // stack previews.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_layout, videoFragment).commit();
        getSupportFragmentManager().beginTransaction().show(videoFragment);
    }

    /**
     * Builds a VOD client whose uploads use a fixed part size and a single concurrent upload, with
     * the same endpoint for VOD and OBS.
     */
    private void initConfig() {
        VodConfig vodConfig = new VodConfig();
        vodConfig.setAk("YOUR_ACCESS_KEY");
        vodConfig.setProjectId("YOUR_PROJECT_ID");
        vodConfig.setEndPoint("https://vod.cn-north-1.myhuaweicloud.com");
        vodConfig.setSk("YOUR_SECRET_KEY");
        vodConfig.setSecuritytoken("YOUR_SECURITY_TOKEN");
        ObsConfig obsConfig = new ObsConfig();
        obsConfig.setEndPoint("https://vod.cn-north-1.myhuaweicloud.com");
        // 上传分片大小
        obsConfig.setPartSize(10);
        // 上传并发度
        obsConfig.setConcurrencyLevel(1);
        new VodClient(vodConfig, obsConfig);
    }


    /**
     * Records seven evenly spaced frame times and returns the video's default frame. Duration
     * metadata is in milliseconds and is multiplied by 1000 to give microseconds. For a 14 s clip,
     * totalTime is 14,000,000, and i = 3 gives 42,000,000 / 7 = 6,000,000 µs. Since i stays below
     * 7, temp / 7 never exceeds totalTime, so the clamp leaves the value as it is. A failure while
     * reading metadata is only printed, which can leave bitmaps holding fewer than seven entries
     * or none.
     */
    public Bitmap getVideoThumb(String path) {

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        if (bitmaps == null) {
            bitmaps = new ArrayList<>();
        }
        // The list is rebuilt on every call, so a recompile replaces the old sample times instead
        // of adding to them.
        bitmaps.clear();
        try {
            media.setDataSource(path);
            // The product is kept in a long so microsecond values for long videos do not overflow
            // an int.
            long totalTime = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            for (int i = 0; i < 7; i++) {
                ThumbnailModel thumbnailModel = new ThumbnailModel();
                long temp = i * totalTime;
                thumbnailModel.setMicroseconds(temp / 7 > totalTime ? totalTime:temp/7);
                thumbnailModel.setPath(path);
                bitmaps.add(thumbnailModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Release is inside finally so the retriever is freed even when reading the
                // duration fails.
                media.release();
            } catch (Exception ex) {
                Log.e("TAG", String.valueOf(ex.getMessage()));
            }
        }

        // the retriever above is released, so use a fresh one for the frame
        media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (Exception ex) {
            Log.e("TAG", String.valueOf(ex.getMessage()));
        }
        return bitmap;
    }

    /**
     * Gathers the request fields from assetFile, the description box and a cover image. When no
     * cover exists yet, it saves the frame at the first sampled time (0 µs) and keeps its path in
     * coverFileUrl. That branch needs bitmaps to be non-empty, so getVideoThumb must have run on
     * the compiled file first.
     */
    public CreateAssetByFileReq buildCreateAssetReq() throws IOException, NoSuchAlgorithmException {
        CreateAssetByFileReq req = new CreateAssetByFileReq();

        req.setTitle("测试");
        req.setVideoName(assetFile.getName());
        req.setAutoPublish(1);
        req.setDescription(ed_describe.getText().toString());
        req.setVideoType(FileUtil.getFileType(assetFile.getName()));
        req.setVideoSize(assetFile.length());
        // The MD5 covers the file's whole contents, and createAsset passes the same value to the
        // upload service.
        req.setVideoMd5(FileUtil.computeContentMd5Value(new FileInputStream(assetFile)));
        req.setVideoFileUrl(assetFile.getCanonicalPath());
        req.setAutoPreheat(1);
        if (StringUtils.isNotEmpty(coverFileUrl)) {
            req.setCoverMd5(FileUtil.computeContentMd5Value(new FileInputStream(new File(coverFileUrl))));
            req.setCoverType(FileUtil.getFileType(coverFileUrl));
        } else {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(bitmaps.get(0).getPath());
            Bitmap bitmap = media.getFrameAtTime(bitmaps.get(0).getMicroseconds());
            media.release();
            // Saving the cover path here means later publishes go through the first branch and
            // reuse this image.
            coverFileUrl = FileUtil.saveBitmap(this, bitmap);
            req.setCoverMd5(FileUtil.computeContentMd5Value(new FileInputStream(new File(coverFileUrl))));
            req.setCoverType(FileUtil.getFileType(coverFileUrl));
        }


        return req;
    }

    @Override
    public int getLayoutId() {
        // Creates the streaming context that initData and initCompileBack use, so this must run
        // before init.
        nvsStreamingContext = NvsStreamingContext.init(this, null);
        return R.layout.activity_video_upload;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static, and holding the activity only through a WeakReference, so pending messages do not
     * keep the activity itself reachable. It shows and closes the upload dialog and locks or
     * unlocks the publish button according to the message code.
     */
    public static class ProgressHandler extends Handler {
        public static final int PROGRESS = 1929;
        public static final int START = 1110;
        public static final int TOAST = 291;
        WeakReference<VideoUploadActivity> activityWeakReference;

        public ProgressHandler(VideoUploadActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadDialog dialog = activityWeakReference.get().uploadDialog;
            switch (msg.what) {
                case PROGRESS:
                    // Values from 0 to 99 keep the dialog open with that progress. Any value of
                    // 100 or more counts as done, so it restores the button and closes the dialog.
                    if (msg.arg1 < 100) {
                        dialog.show();
                        dialog.setProgressBar(msg.arg1);
                    } else {
                        activityWeakReference.get().btn_publish_video.setClickable(true);
                        activityWeakReference.get().btn_publish_video.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.btn_upload_bg));
                        dialog.dismiss();
                    }
                    break;
                case TOAST:
                    dialog.dismiss();
                    break;
                case START:
                    dialog.show();
                    dialog.setProgressBar(1);
                    activityWeakReference.get().btn_publish_video.setClickable(false);
                    activityWeakReference.get().btn_publish_video.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.btn_upload_unclickable_bg));
                    break;
            }
        }
    }

    /**
     * Sends simulated progress values through the handler. The first run sees isClick true, resets
     * the counter and sends 0. Later runs send 1, 2 and so on, and messages stop after 100.
     */
    private Runnable updateProgress = new Runnable() {
        int progress = 0;

        @Override
        public void run() {
            progress++;

            Message message = handler.obtainMessage();
            // On the first run progress has just become 1, so this resets it to 0, and the next
            // run sends 1.
            progress = isClick ? 0 : progress;
            message.arg1 = isClick ? 0 : progress;
            isClick = false;

            if (progress <= 100) {
                handler.sendMessage(message);
            }
            // Removes any queued repeats of this runnable when the count reaches 100.
            if (progress == 100) {
                handler.removeCallbacks(updateProgress);
            }


        }
    };

    /**
     * Turns each broadcast's int extra "msg" into a PROGRESS message. A missing extra becomes 0,
     * which the handler treats as an upload in progress at zero percent.
     */
    public class UploadReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = new Message();
            message.arg1 = intent.getIntExtra("msg", 0);
            message.what = ProgressHandler.PROGRESS;
            handler.sendMessage(message);
        }
    }
}
