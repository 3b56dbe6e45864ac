/*
 * Plays a video or live stream passed in through the launching Intent, showing the anchor's name,
 * header image, view count and follow state above the player. init reads the extras into fields,
 * binds the views, builds a DefinitionController and hands the URL to startPlay, which configures
 * the player and starts it. A Handler loop adds a danmaku every two seconds while the activity
 * lives. EventBus events change playback speed or hide the keyboard, and presenter callbacks toast
 * the result of a follow or unfollow request.
 */
package com.calrabex.componet.videos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.videos.event.SetSpeedEvent;
import com.calrabex.componet.videos.event.SoftInputEvent;
import com.calrabex.componet.videos.http.VideoModel;
import com.calrabex.componet.videos.http.VideoPresenter;
import com.calrabex.componet.videos.player.DefinitionWeVideoView;
import com.calrabex.componet.videos.player.PlayerConfig;
import com.calrabex.componet.videos.utils.DefinitionController;
import com.calrabex.componet.videos.utils.PlayDate;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.calrabex.view.CircleImageView;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import tv.danmaku.ijk.media.player.DataReporting.PeriodicReportDate;

public class VideoPlayerActivity  extends BaseActivity {



    private DefinitionWeVideoView mVideoView;
    private DefinitionController controller;
    /**
     * Starts false, so the first danmaku the runnable adds is the one with a drawable; it is
     * flipped after every add.
     */
    private boolean danmokuTybe;
    private String liveUrl,title;
    private  String  anChorHeader,anchorName,anchorId;
    private  int gzNum,is_fv;
    private ImageView shareLiveRoom,closeLiveRoom;
    private Drawable drawable;
    private boolean isLive;
    private CircleImageView ivHeader;
    private TextView tv_anchorName,tv_gzNum,tv_anchor_status;
    private  RelativeLayout rl_anchor;

    private VideoPresenter mPresenter;



    /**
     * Must run after initData, because it shows the anchor fields read there and its follow
     * listener calls mPresenter.
     */
    private void initView(){
        mVideoView = findViewById(R.id.iv_video_view);
        ivHeader = findViewById(R.id.iv_live_room_header);
        tv_gzNum = findViewById(R.id.tv_live_gz);
        tv_anchorName = findViewById(R.id.tv_live_anchor_name);
        shareLiveRoom = findViewById(R.id.iv_live_share);
        closeLiveRoom = findViewById(R.id.iv_live_close);
        tv_anchor_status = findViewById(R.id.tv_anchor_atten_status);
        rl_anchor = findViewById(R.id.rl_anchor_atten);

        tv_anchorName.setText(anchorName);
        tv_gzNum.setText(gzNum +"观看");
        // is_fv defaults to 0 when the extra is missing; any value other than 0 or 1 leaves the
        // label's text unchanged.
        if (is_fv==0){
           tv_anchor_status.setText("关注");
        }else if (is_fv==1){
           tv_anchor_status.setText("已关注");
        }

        GlideUtils.load(anChorHeader,ivHeader);

        shareLiveRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rl_anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow state picks the request: 0 adds the anchor as a favourite, 1 cancels
                // it, and other values send nothing.
                if (is_fv==0){
                    mPresenter.addFavAnchor(anchorId);
                }else if (is_fv==1){
                    mPresenter.cancleAnchor(anchorId);
                }
            }
        });

        closeLiveRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player before finish so playback stops at once rather than waiting
                // for onDestroy.
                mVideoView.release();
                finish();
            }
        });

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBlack)
                .init();
    }

    /**
     * The order matters: the views exist before EventBus registration, because a sticky
     * SetSpeedEvent is delivered during register and calls mVideoView.setSpeed. The controller
     * must exist before startPlay, which calls its methods.
     */
    @Override
    protected void init(){
        initData();;
        initView();
        PlayDate.setManualDownload(false);
        EventBus.getDefault().register(this);
        controller = new DefinitionController(this);
        if(isLive) {
            controller.setLive();
        }
        startPlay(liveUrl , title);
    }


    private void initData()
    {
        liveUrl = getIntent().getStringExtra("url");
        anchorName = getIntent().getStringExtra("nickName");
        anChorHeader = getIntent().getStringExtra("header");
        gzNum = getIntent().getIntExtra("gzNum",0);
        title = getIntent().getStringExtra("title");
        is_fv = getIntent().getIntExtra("is_fv",0);
        // The id arrives as an int and is kept as a string for the presenter; a missing extra
        // gives "0".
        anchorId = String.valueOf(getIntent().getIntExtra("anchorId",0));
        isLive = getIntent().getBooleanExtra("isLive", false);
        mPresenter = new VideoPresenter(new VideoModel(),this, SchedulerProvider.getInstance());

    }


    Handler handler = new Handler();
    // Adds a danmaku every 2 seconds, alternating plain text and text with an icon
    Runnable runnable = new Runnable() {
        public void run() {
            // The next run is scheduled first, so the loop continues every 2000 ms until onDestroy
            // removes the callback.
            handler.postDelayed(this, 2000);
            drawable = ContextCompat.getDrawable(VideoPlayerActivity.this, R.mipmap.ic_launcher);
            if(danmokuTybe) {
                mVideoView.addDanmaku("普通字幕Runnable");
            } else {
                mVideoView.addDanmakuWithDrawable("自定义字幕Runnable", drawable);
            }
            danmokuTybe = !danmokuTybe;
        }
    };

    /**
     * 开始播放
     * @param videoUrl   视频url
     * @param videoTitle 视频标题
     */
    public void startPlay(String videoUrl, String videoTitle) {
        PeriodicReportDate.setPlayUrl(videoUrl);
        // Treated as local when the URL contains a file scheme or the external storage path; for
        // example "/storage/emulated/0/a.mp4" takes the first branch and skips the
        // download-progress UI.
        if (videoUrl.contains("file://") || videoUrl.contains("/storage/emulated/0/")){
            //如果是本地视频直接去掉下载进度的现实显示
            controller.isDownloadCacheVideo();
        }else {
            //初始化高级播放器需要的界面
            controller.updatePlayUI();
        }
        // The first danmaku appears two seconds after playback setup begins.
        handler.postDelayed(runnable, 2000);
        mVideoView.openDanmukuView(true);
        // Caching is enabled only for recorded video; a live stream is played without it.
        if (!isLive)
            mVideoView.setPlayerConfig(new PlayerConfig.Builder().autoRotate().enableCache().build());
        else mVideoView.setPlayerConfig(new PlayerConfig.Builder().autoRotate().build());
        controller.setTitle(videoTitle);
        // A LinkedHashMap keeps the three definition labels in insertion order, and each label
        // maps to the same URL, so switching definition replays the same source.
        LinkedHashMap<String, String> videos = new LinkedHashMap<>();
        videos.put("流畅", videoUrl);
        videos.put("高清", videoUrl);
        videos.put("超清", videoUrl);
        mVideoView.setTitle(videoTitle);
        mVideoView.setDefinitionVideos(videos);
        mVideoView.setVideoController(controller);

        mVideoView.start(isLive);
    }

    /**
     * Sticky, so a speed chosen before this activity registered is still applied when it does.
     */
    @Subscribe(sticky = true)
    public void onEvent(SetSpeedEvent event) {
        mVideoView.setSpeed(event.getSpeed());
    }
    @Subscribe
    public void onEvent(SoftInputEvent event) {
        hideSoftInput();
    }


    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks the input method to hide when it is available and active, using the decor
        // view's window token.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the danmaku loop before the view it writes to is released.
        handler.removeCallbacks(runnable);
        mVideoView.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back press first; the activity only closes when the view reports
        // it did not handle it.
        if (!mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void onSuccess(@NotNull Object t) {
        super.onSuccess(t);
       // Only ResponseString results, such as a follow or unfollow reply, show their message and
       // hide the follow row; is_fv itself is not updated here.
       if (t instanceof ResponseString){
           ToastUtil.Companion.toast(this,((ResponseString) t).getMessage());
            rl_anchor.setVisibility(View.GONE);
       }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // Failure messages from the presenter are shown as a toast after the base handling.
        ToastUtil.Companion.toast(this,msg);
    }
}
