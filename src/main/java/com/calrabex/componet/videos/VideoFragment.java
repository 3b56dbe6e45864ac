/*
 * Hosts a streaming-engine preview of an NvsTimeline in a live window, with a play/pause button, a
 * seek bar with elapsed and total time, and an optional volume button, and forwards playback
 * events to listeners the host registers. The host calls setTimeline before the view is built;
 * setViewData then sizes the player from the fragment arguments and connects the timeline,
 * registering engine callbacks that drive the icon, the seek bar and play-bar hiding. The play bar
 * hides either three seconds after the engine leaves playback or once playback has advanced
 * 3000000 timeline units past mPlayStartFlag. onPause drops the callbacks so only a resumed
 * fragment receives engine events.
 */
package com.calrabex.componet.videos;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseFragment;
import com.calrabex.componet.videos.utils.PlayerUtils;
import com.calrabex.utils.ToolUtil;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

public class VideoFragment extends BaseFragment {
    private final String TAG="VideoFragment";
    private SeekBar mPlaySeekBar;
    private TextView mCurrentPlayTime;
    private TextView mTotalDuration;
    private LinearLayout mPlayBarLayout;
    private NvsLiveWindow mLiveWindow;
    private RelativeLayout mPlayButton;
    /**
     * Taken once at construction, so every method here drives that same context instance.
     */
    private NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
    private ImageView mPlayImage;
    private RelativeLayout mPlayerLayout;
    private NvsTimeline nvsTimeline;
    /**
     * Timeline position at which the play bar was last shown for playback; -1 turns off
     * position-based hiding, so only the countdown timer can then hide the bar.
     */
    private long mPlayStartFlag=1;
    private boolean mPlayBarVisibleState=true; //控制播放进度条是否显示 默认显示
    private boolean mVoiceButtonVisibleState=false;
    private FragmentLoadListener mlistener;
    private RelativeLayout mVoiceButton;
    private VideoFragmentListner mvideoFragmentListner;
    private VideoVolumeListener mvideoVolumeListener;
    private static final int RESETPLATBACKSTATE=100;
    private OnLiveWindowClickListener monLiveWindowClickListener;
    private OnThemeCaptionSeekListener monThemeCaptionSeekListener;
    private boolean mAutoPlay=true;
    private boolean mRecording=false;//是否处于录制视频中

    public void setFragmentLoadListener(FragmentLoadListener listener) {
        mlistener = listener;
    }
    public void setVideoFragmentListner(VideoFragmentListner videoFragmentListner) {
        this.mvideoFragmentListner = videoFragmentListner;
    }

    public void setVideoVolumeListener(VideoVolumeListener videoVolumeListener) {
        this.mvideoVolumeListener = videoVolumeListener;
    }

    public void setOnLiveWindowClickListener(OnLiveWindowClickListener listener) {
        this.monLiveWindowClickListener = listener;
    }

  public void setOnThemeCaptionSeekListener(OnThemeCaptionSeekListener listener) {
        this.monThemeCaptionSeekListener = listener;
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video,container,false);
    }

    public void setAutoPlay(boolean mAutoPlay) {
        this.mAutoPlay = mAutoPlay;
    }


    @Override
    public void onResume() {
        super.onResume();
        connectTimelineWithLiveWindow();
        // Connecting resets the displayed time to 0, so the current engine position is shown again
        // right after.
        updateCurPlayTime(nvsStreamingContext.getTimelineCurrentPosition(nvsTimeline));
        Log.e(TAG,"onResume");
        // Auto-play is deferred 100 ms; the mPlayImage check skips it when the views were never
        // bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mAutoPlay&&mPlayImage!=null)
                    playVideoButtonCilck();
            }
        },100);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Callbacks are registered again by connectTimelineWithLiveWindow in onResume.
        if (nvsStreamingContext != null) {
            nvsStreamingContext.setPlaybackCallback(null);
            nvsStreamingContext.setPlaybackCallback2(null);
            nvsStreamingContext.setStreamingEngineCallback(null);
        }
    }
    public void playVideoButtonCilck() {
        // Plays the whole timeline, from 0 to its duration, whatever the current position is.
        playVideoButtonCilck(0L, nvsTimeline.getDuration());
    }
    public void playVideoButtonCilck(long startTime, long endTime) {
        playVideo(startTime, endTime);
        if(mPlayBarVisibleState){
            // Records where playback starts, so the position callback can hide the bar 3000000
            // units later.
            mPlayStartFlag = nvsStreamingContext.getTimelineCurrentPosition(nvsTimeline);
            mPlayBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface FragmentLoadListener{
        void loadFinished();
    }
    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        mLiveWindow = view.findViewById(R.id.liveWindow);
        mPlayerLayout = view.findViewById(R.id.player_layout);
        mVoiceButton = view.findViewById(R.id.voiceLayout);
        mTotalDuration = view.findViewById(R.id.totalDuration);
        mPlaySeekBar= view.findViewById(R.id.play_seekBar);
        mCurrentPlayTime = view.findViewById(R.id.currentPlaytime);
        mPlayImage = view.findViewById(R.id.playImage);
        mPlayButton = view.findViewById(R.id.playLayout);
        mPlayBarLayout = view.findViewById(R.id.playBarLayout);
        mPlayBarLayout.setVisibility(mPlayBarVisibleState?View.VISIBLE:View.GONE); //设置PlayBarLayout显示或隐藏
        mVoiceButton.setVisibility(mVoiceButtonVisibleState?View.VISIBLE:View.GONE); //设置voiceButton显示或隐藏

        controllerOperation();

        if (mlistener!=null){
            mlistener.loadFinished();
        }

    }

    /**
     * Wires every control; must run after findViewById has assigned the views, or these calls hit
     * null fields.
     */
    private void controllerOperation() {
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback: stopping clears the start mark so the bar stays until the
                // timer hides it; playing resumes from the current position to the end.
                if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    stopEngine();
                    if (mPlayBarVisibleState)
                        mPlayStartFlag = -1;
                } else {
                    long startValue = nvsStreamingContext.getTimelineCurrentPosition(nvsTimeline);
                    long endValue = nvsTimeline.getDuration();
                    playVideo(startValue, endValue);
                    if (mPlayBarVisibleState)
                        mPlayStartFlag = nvsStreamingContext.getTimelineCurrentPosition(nvsTimeline);
                }

            }
        });

        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateCurPlayTime also sets the progress from code, which fires this listener
                // with fromUser false; the check keeps those updates from seeking the timeline
                // again.
                if (fromUser) {
                    seekTimeline(progress, 0);
                    updateCurPlayTime(progress);
                    if (monThemeCaptionSeekListener!=null)
                        monThemeCaptionSeekListener.onThemeCaptionSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mvideoVolumeListener!=null)
                    mvideoVolumeListener.onVideoVolume();
            }
        });

        mLiveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outside listener hears every tap, even while recording.
                if (monLiveWindowClickListener!=null)
                    monLiveWindowClickListener.onLiveWindowClick();
                if(mRecording)//录制模式下 不允许点击livewindow播放/暂停
                    return;
                // The first tap on a hidden bar only reveals it and starts the three-second hide
                // countdown; any other tap toggles playback. With the bar disabled it is GONE, not
                // INVISIBLE, so taps always toggle.
                if (mPlayBarVisibleState&&mPlayBarLayout.getVisibility()== View.INVISIBLE){
                    mPlayStartFlag = nvsStreamingContext.getTimelineCurrentPosition(nvsTimeline);
                    mPlayBarLayout.setVisibility(View.VISIBLE);
                    startHidePlayBarTimer(true);
                }else
                    mPlayButton.callOnClick();
            }
        });
    }
    public interface OnStickerMuterListener{//静音贴纸点击事件
        void stickMute();
    }
    public interface OnThemeCaptionSeekListener{//拖动进度条事件
        void onThemeCaptionSeek(long seekTimeLineTime);
    }
    public interface OnLiveWindowClickListener {
        void onLiveWindowClick();
    }
    /**
     * Showing and hiding uses INVISIBLE, so the bar keeps its space and the live-window tap test
     * above can still detect it as hidden.
     */
    public void setPlaySeekVisible(boolean isVisible){
        if(isVisible)
            mPlayBarLayout.setVisibility(View.VISIBLE);
        else
            mPlayBarLayout.setVisibility(View.INVISIBLE);
        mPlayBarVisibleState = isVisible;
    }
    /**
     * Runs 3000 ms in total; the 1000 ms ticks do nothing, only the finish hides the bar.
     */
    private CountDownTimer m_hidePlayBarTimer = new CountDownTimer(3000,1000){

        @Override
        public void onFinish() {
            if (mPlayBarVisibleState){
                mPlayStartFlag = -1;
                mPlayBarLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTick(long millisUntilFinishied) {

        }
    };

    /**
     * Always cancels first, so a new start restarts the full three seconds; passing false only
     * cancels. Does nothing when the play bar is disabled.
     */
    public void startHidePlayBarTimer(boolean enable){
        if (mPlayBarVisibleState){
            m_hidePlayBarTimer.cancel();
            if (enable)
                m_hidePlayBarTimer.start();
        }
    }
    public void updateCurPlayTime(long curTime){
        mCurrentPlayTime.setText(ToolUtil.formatUsToString2(curTime));
        // The seek bar uses raw timeline positions as its progress, matching the max set by
        // updateSeekBarMaxValue.
        mPlaySeekBar.setProgress((int)curTime);
    }
    public void seekTimeline(long timeStamp,int seekFlag){
        nvsStreamingContext.seekTimeline(nvsTimeline,timeStamp,1,seekFlag);
    }
    private void playVideo(long startValue, long endValue) {
        // The fixed numeric and boolean arguments are passed through to the engine unchanged for
        // every playback.
        nvsStreamingContext.playbackTimeline(nvsTimeline, startValue, endValue, 1, true, 0);
    }

    private void stopEngine() {
        if (nvsStreamingContext != null)
            nvsStreamingContext.stop();
    }
    public int getCurrentEngineState(){
        return nvsStreamingContext.getStreamingEngineState();
    }

    @Override
    public void setViewData(View view) {
        super.setViewData(view);

        setLivewindowRatio();
        updateTotalDuarationText();
    }
    /**
     * Argument values override the visibility flags applied in findViewById. Without a bundle the
     * ratio stays 0 and falls to the 16:9 default; with a bundle but no "ratio" key it is 1, also
     * 16:9.
     */
    private void setLivewindowRatio() {
        int mSelectedRatio = 0;
        int mTitleBarHeight = 0;
        int mBottomLayoutHeight = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectedRatio = bundle.getInt("ratio", 1);
            mTitleBarHeight = bundle.getInt("titleHeight");
            mBottomLayoutHeight = bundle.getInt("bottomHeight");
            mPlayBarVisibleState = bundle.getBoolean("playBarVisible", true);
            mVoiceButtonVisibleState = bundle.getBoolean("voiceButtonVisible", false);
            mPlayBarLayout.setVisibility(mPlayBarVisibleState?View.VISIBLE:View.GONE);
            mVoiceButton.setVisibility(mVoiceButtonVisibleState?View.VISIBLE:View.GONE);
        }
        // A timeline must be set before the view data is bound; otherwise the player keeps its
        // layout size and nothing is connected.
        if (nvsTimeline == null) {
            Log.e(TAG,"mTimeline is null!");
            return;
        }
        setLiveWindowRatio(mSelectedRatio, mTitleBarHeight, mBottomLayoutHeight);
        connectTimelineWithLiveWindow();
    }

    private void setLiveWindowRatio(int ratio, int titleBarHeight, int bottomLayoutHeight) {
        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) mPlayerLayout.getLayoutParams();
        int titleHeight = PlayerUtils.getStatusBarHeight(this.getActivity());
        int dispalyWidth = PlayerUtils.getScreenWidth(this.getActivity());
        // Height left for the player is the screen height minus the caller's title bar, bottom
        // layout and the status bar.
        int dispalyHeight = PlayerUtils.getScreenHeight(this.getActivity(), false) - titleBarHeight - bottomLayoutHeight - titleHeight;
        // Ratio codes are 1, 2, 4, 8 and 16. For example, a 1080-wide screen in 16:9 gets a height
        // of 1080 * 9 / 16 = 607.5, truncated to 607.
        switch (ratio) {
            case 1: {
                /** 16:9 */
                layoutParams.width = dispalyWidth;
                layoutParams.height = (int) (dispalyWidth * 9.0 / 16.0);
                break;
            }
            case 2: {
                /** 1:1 */
                layoutParams.width = dispalyWidth;
                layoutParams.height = dispalyWidth;
                // Square mode takes the smaller of screen width and available height, so a
                // 1080-wide screen with 900 available height gives a 900 by 900 player.
                if (dispalyHeight < dispalyWidth) {
                    layoutParams.width = dispalyHeight;
                    layoutParams.height = dispalyHeight;
                }
                break;
            }
            case 4: {
                /** 9:16 */
                layoutParams.width = (int) (dispalyHeight * 9.0 / 16.0);
                layoutParams.height = dispalyHeight;
                break;
            }
            case 8: {
                /** 3:4 */
                layoutParams.width = (int) (dispalyHeight * 3.0 / 4.0);
                layoutParams.height = dispalyHeight;
                break;
            }
            case 16: {
                /** 4:3 */
                layoutParams.width = dispalyWidth;
                layoutParams.height = (int) (dispalyWidth * 3.0 / 4.0);
                break;
            }
            default: {
                /** 16:9 */
                layoutParams.width = dispalyWidth;
                layoutParams.height = (int) (dispalyWidth * 9.0 / 16.0);
                break;
            }
        }
        mPlayerLayout.setLayoutParams(layoutParams);
        mLiveWindow.setFillMode(1);
    }

    public void updateTotalDuarationText(){
        mTotalDuration.setText(ToolUtil.formatUsToString2(nvsTimeline.getDuration()));
    }
    public void setTimeline(NvsTimeline timeline){
        this.nvsTimeline = timeline;
    }
    /**
     * Registers the three engine callbacks before connecting, then sets the seek bar range to the
     * timeline duration and shows position 0. Returns silently if the context, timeline or live
     * window is missing.
     */
    public void connectTimelineWithLiveWindow() {
        if (nvsStreamingContext == null || nvsTimeline == null || mLiveWindow == null)
            return;

        nvsStreamingContext.setPlaybackCallback(new NvsStreamingContext.PlaybackCallback() {
            @Override
            public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
            }

            @Override
            public void onPlaybackStopped(NvsTimeline timeline) {
                if(mvideoFragmentListner!=null)
                   mvideoFragmentListner.playStop(timeline);

            }

            @Override
            public void onPlaybackEOF(NvsTimeline timeline) {
                // The end-of-stream reset goes through mHandler rather than running inside the
                // callback, and only happens when the play bar is enabled; otherwise the position
                // stays at the end.
                if (mPlayBarVisibleState)
                mHandler.sendEmptyMessage(RESETPLATBACKSTATE);
                if(mvideoFragmentListner!=null)
                    mvideoFragmentListner.playBackFoF(timeline);
            }
        });

        nvsStreamingContext.setPlaybackCallback2(new NvsStreamingContext.PlaybackCallback2() {
            @Override
            public void onPlaybackTimelinePosition(NvsTimeline timeline, long timelinePos) {
                if (mPlayBarVisibleState)
                updateCurPlayTime(timelinePos);
                if(mvideoFragmentListner!=null)
                   mvideoFragmentListner.playbackTimelinePosition(timeline,timelinePos);

                if (mPlayBarVisibleState){
                    // Example: shown at 2000000, the bar hides once the position reaches 5000000.
                    // After a tap reveals it, the mark is the current position, so it hides
                    // 3000000 units of playback later.
                    if (mPlayStartFlag != -1 && timelinePos - mPlayStartFlag >= 3000000) {
                        mPlayBarLayout.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

        nvsStreamingContext.setStreamingEngineCallback(new NvsStreamingContext.StreamingEngineCallback() {
            @Override
            public void onStreamingEngineStateChanged(int state) {
                // Entering playback shows the pause icon and cancels the countdown; any other
                // state shows the play icon, reshows the bar and starts the three-second
                // countdown.
                if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    mPlayImage.setBackgroundResource(R.mipmap.icon_pause_button);
                    startHidePlayBarTimer(false);
                } else {
                    mPlayImage.setBackgroundResource(R.mipmap.icon_play_button);
                    mPlayBarLayout.setVisibility(mPlayBarVisibleState?View.VISIBLE:View.GONE);
                    startHidePlayBarTimer(true);
                }
                if(mvideoFragmentListner!=null)
                    mvideoFragmentListner.streamingEngineStateChanged(state);
            }

            @Override
            public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
            }
        });
        nvsStreamingContext.connectTimelineWithLiveWindow(nvsTimeline, mLiveWindow);
        updateSeekBarMaxValue();
        updateCurPlayTime(0);
    }
    public interface VideoFragmentListner{
        void playBackFoF(NvsTimeline timeline);
        void playStop(NvsTimeline timeline);
        void streamingEngineStateChanged(int state);
        void playbackTimelinePosition(NvsTimeline timeline, long timelinePos);
    }
    public interface VideoVolumeListener{
        void onVideoVolume();
    }

    public void updateSeekBarMaxValue(){
        // The duration is cast to int to fit the seek bar's range.
        mPlaySeekBar.setMax((int)nvsTimeline.getDuration());
    }


    /**
     * The handler binds to the looper of the thread that creates the fragment; returning false
     * leaves the message unconsumed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what==RESETPLATBACKSTATE){
                // Rewinds both the display and the engine to position 0, then keeps the bar
                // visible for three seconds with position-based hiding off.
                updateCurPlayTime(0);
                seekTimeline(0,0);
                if (mPlayBarVisibleState){
                    mPlayStartFlag = -1;
                    mPlayBarLayout.setVisibility(View.VISIBLE);
                    startHidePlayBarTimer(true);
                }
            }
            return false;
        }
    });
}
