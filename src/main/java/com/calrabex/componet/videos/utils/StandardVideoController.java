/*
 * A playback control overlay for a video player, built on a gesture controller, whose layout comes
 * from getLayoutId and whose child views are looked up and wired to this class in initView. Taps
 * toggle danmaku, subtitles, lock, fullscreen and pause on the player, and post download, record
 * and speed events on the default EventBus. setPlayerState rearranges the views for code 10
 * (portrait) or 11 (fullscreen), setPlayState reacts to playback state codes, and show and hide
 * slide the bars in and out while keeping mShowing in step. The flags mIsLive, isLiveRoom,
 * isPlayInterfaceVideo and isDownloadCacheVideo, set by the public setters, decide which buttons
 * those paths reveal, so each later show or state change reads their current values.
 */
package com.calrabex.componet.videos.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrabex.R;
import com.calrabex.componet.videos.event.DownloadEvent;
import com.calrabex.componet.videos.event.RecoredEvent;
import com.calrabex.componet.videos.event.SetSpeedEvent;
import com.calrabex.componet.videos.videoview.SettingWindow;
import com.calrabex.componet.videos.videoview.SpriteImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StandardVideoController extends GestureVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ImageView mFullScreenButton;
    protected ImageView mLockButton;
    protected ConstraintLayout mBottomContainer;
    protected ConstraintLayout mTopContainer;
    protected SeekBar mVideoProgress;
    protected ImageView mPauseButton;
    protected TextView mTotalTime, mCurrentTime;

    protected TextView mTitle;
    protected ImageView mBackButton;

    private ProgressBar mLoadingProgress;
    private ImageView mStartPlayButton;
    private LinearLayout mCompleteContainer;
    private ImageView mPlayButton;
    private ImageView ivRePlay;
    protected ConstraintLayout clSeekPreview;
    protected SpriteImageView spriteImageView;
    protected TextView tvCurrentTime, tvDurationTime;

    /**
     * The two alpha animations are loaded once, in field initializers that run after the
     * superclass constructor returns, and are reused by every show and hide.
     */
    private Animation mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.weplayer_anim_alpha_in);
    private Animation mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.weplayer_anim_alpha_out);

    private boolean mIsLive;
    /**
     * True while the user's finger is on the seek bar; setProgress then returns 0 without touching
     * the bar, so periodic updates do not pull the thumb away from the finger.
     */
    private boolean mIsDragging;

    private ImageView ivBarrage;
    private ImageView ivSubtitle;
    private ImageView ivDownload;
    private ImageView ivRecord;
    private ImageView ivSendMessage;
    private ImageView ivSetting;
    private SettingWindow settingWindow;
    protected ImageView ivRecordOrDownload;
    /**
     * These toggle flags mirror the selected state of their buttons; isRecording and isSendMessage
     * only change the button look, while isClickBarrage and isClickSubtitle are also passed to the
     * player.
     */
    private boolean isClickSubtitle;
    private boolean isClickBarrage;
    private boolean isRecording;
    private boolean isSendMessage;
    private boolean isLiveRoom;
    /**
     * isPlayInterfaceVideo and isDownloadCacheVideo are set as a pair by updatePlayUI and
     * isDownloadCacheVideo(), each turning the other off.
     */
    private boolean isPlayInterfaceVideo;
    private boolean isDownloadCacheVideo;
    private ConstraintLayout clPortrait;
    private TextView tvPortraitTitle;

    private PreviewSpriteUtil previewSpriteUtil;
    /**
     * Built lazily from previewPictures the first time the user drags the seek bar, then kept for
     * the life of the view.
     */
    private List<String> allPreviewPictures;
    private String[] previewPictures = {"http://ip:port/aaa/bbb/ccc/preview_272_204_12_25_12_1000.jpg",
            "http://ip:port/aaa/bbb/ccc/preview_272_204_12_25_1100_2000.jpg", "http://ip:port/aaa/bbb/ccc/preview_272_204_12_25_2100_3000.jpg",
            "http://ip:port/aaa/bbb/ccc/preview_272_204_12_25_3100_4000.jpg"};
    private boolean isPlayError;
    /**
     * Tracks the live-record toggle on ivRecordOrDownload; a RecoredEvent is posted only when it
     * turns on, not when it turns off.
     */
    private boolean isLiveRecord;


    public StandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        // The superclass sets up mControllerView first, so every findViewById below depends on
        // that call coming before it.
        super.initView();

        mFullScreenButton = mControllerView.findViewById(R.id.fullscreen);
        ivRePlay = mControllerView.findViewById(R.id.iv_replay);
        mBottomContainer = mControllerView.findViewById(R.id.bottom_container);
        mVideoProgress = mControllerView.findViewById(R.id.seekBar);
        mTotalTime = mControllerView.findViewById(R.id.total_time);
        mCurrentTime = mControllerView.findViewById(R.id.curr_time);
        mBackButton = mControllerView.findViewById(R.id.back);
        mPlayButton = mControllerView.findViewById(R.id.iv_play);

        mTitle = mControllerView.findViewById(R.id.title);
        mTopContainer = mControllerView.findViewById(R.id.top_container);
        mLockButton = mControllerView.findViewById(R.id.lock);

        mLoadingProgress = mControllerView.findViewById(R.id.loading);
        mStartPlayButton = mControllerView.findViewById(R.id.start_play);
        mCompleteContainer = mControllerView.findViewById(R.id.complete_container);

        ivBarrage = mControllerView.findViewById(R.id.iv_barrage);
        ivSubtitle = mControllerView.findViewById(R.id.iv_subtitle);
        ivDownload = mControllerView.findViewById(R.id.iv_download);
        ivRecord = mControllerView.findViewById(R.id.iv_record);
        ivRecordOrDownload = mControllerView.findViewById(R.id.iv_record_or_download);
        ivSendMessage = mControllerView.findViewById(R.id.iv_message);
        ivSetting = mControllerView.findViewById(R.id.iv_setting);
        mPauseButton = mControllerView.findViewById(R.id.pause_play);

        clPortrait = mControllerView.findViewById(R.id.cl_portrait);
        tvPortraitTitle = mControllerView.findViewById(R.id.portrait_title);

        clSeekPreview = mControllerView.findViewById(R.id.cl_seek_preview);
        spriteImageView = mControllerView.findViewById(R.id.spriteImageView_speed_slide);

        tvCurrentTime = mControllerView.findViewById(R.id.tv_current_time);
        tvDurationTime = mControllerView.findViewById(R.id.tv_duration_time);

        // Listeners are attached only after all lookups, because initListener dereferences every
        // button found above.
        initListener();
    }


    protected void initListener() {
        // Every button shares this object as its click listener, and onClick tells them apart by
        // view id.
        mFullScreenButton.setOnClickListener(this);
        ivRePlay.setOnClickListener(this);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mBackButton.setOnClickListener(this);
        mCompleteContainer.setOnClickListener(this);
        mLockButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        ivBarrage.setOnClickListener(this);
        ivSubtitle.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivRecordOrDownload.setOnClickListener(this);
        ivSendMessage.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Checking registration first means no unregister call is made for an object the bus does
        // not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The fullscreen and back buttons run the same toggle, so back in fullscreen leaves
        // fullscreen and back in portrait enters it.
        if (i == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (i == R.id.back) {
            doStartStopFullScreen();
        } else if (i == R.id.lock) {
            doLockUnlock();
        } else if (i == R.id.iv_play) {
            doPauseResume();
        } else if (i == R.id.iv_replay) {
            mMediaPlayer.retry();
        } else if (i == R.id.iv_barrage) {
            // Flip the flag, show it on the button's selected state and pass the new value to the
            // player; the subtitle branch below works the same way.
            if (!isClickBarrage) {
                isClickBarrage = true;
                ivBarrage.setSelected(true);
                mMediaPlayer.setDanmuku(isClickBarrage);
            } else {
                isClickBarrage = false;
                ivBarrage.setSelected(false);
                mMediaPlayer.setDanmuku(isClickBarrage);

            }
        } else if (i == R.id.iv_subtitle) {
            if (!isClickSubtitle) {
                isClickSubtitle = true;
                ivSubtitle.setSelected(true);
                mMediaPlayer.setSubtitle(isClickSubtitle);
            } else {
                isClickSubtitle = false;
                ivSubtitle.setSelected(false);
                mMediaPlayer.setSubtitle(isClickSubtitle);
            }
        } else if (i == R.id.iv_download) {
            EventBus.getDefault().post(new DownloadEvent());
        } else if (i == R.id.iv_record_or_download) {
            // On a live stream this button toggles recording and swaps its icon; on other videos
            // it posts the same DownloadEvent as the download button.
            if (mIsLive) {
                if (!isLiveRecord) {
                    isLiveRecord = true;
                    ivRecordOrDownload.setImageResource(R.mipmap.icon_recording_focus);
                    EventBus.getDefault().post(new RecoredEvent());
                } else {
                    isLiveRecord = false;
                    ivRecordOrDownload.setImageResource(R.mipmap.icon_recording);
                }
            } else {
                EventBus.getDefault().post(new DownloadEvent());
            }
        } else if (i == R.id.iv_record) {
            if (!isRecording) {
                isRecording = true;
                ivRecord.setSelected(true);
            } else {
                isRecording = false;
                ivRecord.setSelected(false);
            }
        } else if (i == R.id.iv_message) {
            if (!isSendMessage) {
                isSendMessage = true;
                ivSendMessage.setSelected(true);
            } else {
                isSendMessage = false;
                ivSendMessage.setSelected(false);
            }
        } else if (i == R.id.iv_setting) {
            // The settings window is built with the live flag so it can lay itself out for live or
            // on-demand playback.
            showSettingDialog(mIsLive);
        }
    }

    private void showSettingDialog(boolean live) {
        // A new SettingWindow is created on every tap and anchored below the settings button; the
        // reference is kept so setPlayState can dismiss it on error or completion.
        settingWindow = new SettingWindow(getContext(), mCenterView, live, new SettingWindow.ControlCallBack() {
            @Override
            public void setSpeed(float speed) {
                // A sticky post keeps the last chosen speed on the bus, so a subscriber that
                // registers later still gets it.
                EventBus.getDefault().postSticky(new SetSpeedEvent(speed));
            }
        });
        settingWindow.showAsDropDown(ivSetting);
        // isVoice, from the gesture controller, picks which slider is seeded from mCenterView's
        // current percentage: volume when set, brightness otherwise.
        if (isVoice) {
            settingWindow.setVoiceProgress(mCenterView.getProPercent());
        } else {
            settingWindow.setBrightnessProgress(mCenterView.getProPercent());
        }
    }


    /**
     * 播放状态
     *
     * @param playerState 播放状态，主要是指小窗口、全面、全屏
     */
    @Override
    public void setPlayerState(int playerState) {
        // While locked, both cases return at once, so the layout stays as it was until the user
        // unlocks.
        switch (playerState) {
            case 10: //是否属于竖屏状态
                if (mIsLocked) return;

                // In portrait the controller fills its parent and gestures are off; the portrait
                // bar replaces the top bar, and fullscreen-only controls (record, message, lock)
                // are hidden.
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mIsGestureEnabled = false;

                mFullScreenButton.setVisibility(VISIBLE);
                clPortrait.setVisibility(VISIBLE);
                mTopContainer.setVisibility(GONE);

                ivRecord.setVisibility(GONE);
                ivSendMessage.setVisibility(GONE);
                mLockButton.setVisibility(GONE);

                // The combined button shows a record icon for live and a download icon otherwise;
                // it is made visible here only for interface-played videos.
                ivRecordOrDownload.setImageResource(mIsLive ? R.mipmap.icon_recording : R.mipmap.icon_download);
                if (isPlayInterfaceVideo) {
                    ivRecordOrDownload.setVisibility(VISIBLE);
                }
                if (isDownloadCacheVideo) {
                }
                if (mIsLive) {
                    // Live streams cannot be paused from here, so the play button stays hidden in
                    // either orientation.
                    mPlayButton.setVisibility(GONE);
                }
                break;
            case 11:
                if (mIsLocked) return;
                clPortrait.setVisibility(GONE);
                // Fullscreen turns gestures back on and swaps the portrait bar for the fullscreen
                // controls.
                mIsGestureEnabled = true;
                mFullScreenButton.setVisibility(GONE);
                ivRecord.setVisibility(VISIBLE);
                ivSendMessage.setVisibility(VISIBLE);
                // Download shows for on-demand video or for interface-played video, but the live
                // check at the end of this case hides it again, so a live stream never shows it in
                // fullscreen.
                ivDownload.setVisibility(mIsLive ? GONE : VISIBLE);
                if (isPlayInterfaceVideo) {
                    ivDownload.setVisibility(VISIBLE);
                }
                if (isDownloadCacheVideo) {
                }
                // Lock and top bar appear only if the controls are currently showing; otherwise
                // they stay hidden until the next show.
                if (mShowing) {
                    mLockButton.setVisibility(VISIBLE);
                    mTopContainer.setVisibility(VISIBLE);

                } else {
                    mLockButton.setVisibility(GONE);
                }
                if (mIsLive) {
                    mPlayButton.setVisibility(GONE);
                    ivDownload.setVisibility(GONE);
                }
                break;
        }
    }

    public boolean isPlayError() {
        return isPlayError;
    }

    /**
     * 播放状态，主要是指播放状态
     *
     * @param playState 播放状态
     */
    @Override
    public void setPlayState(int playState) {
        // The superclass sees each state first; codes not listed below change nothing more here.
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                // This code clears the overlays, portrait and top bars and the fullscreen-only
                // buttons, and closes any open settings window.
                mPauseButton.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                clPortrait.setVisibility(GONE);
                mTopContainer.setVisibility(GONE);
                ivRecord.setVisibility(GONE);
                ivSendMessage.setVisibility(GONE);
                if (settingWindow != null) {
                    settingWindow.dismiss();
                }
                // Sets the flag read by isPlayError(); case 3 clears it when playback starts.
                isPlayError = true;
                break;
            case 0:
                // Hide runs first, while the lock flag still holds its old value; the lock is then
                // cleared on both the controller and the player, the bar is reset to zero and the
                // start button is shown.
                hide();
                mIsLocked = false;
                mLockButton.setSelected(false);
                mMediaPlayer.setLock(false);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                mCompleteContainer.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                mPauseButton.setVisibility(GONE);
                mStartPlayButton.setVisibility(VISIBLE);
                ivRecord.setVisibility(GONE);
                ivSendMessage.setVisibility(GONE);
                break;
            case 1:
                mCompleteContainer.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                // This code shows only the loading spinner, hiding the start and pause overlays
                // and the completion panel.
                mLoadingProgress.setVisibility(VISIBLE);
                mPauseButton.setVisibility(GONE);
                ivRecord.setVisibility(GONE);
                ivSendMessage.setVisibility(GONE);
                break;
            case 2:
                // This code hides the spinner, overlays and fullscreen-only buttons without
                // showing anything new.
                ivRecord.setVisibility(GONE);
                mPauseButton.setVisibility(GONE);
                ivSendMessage.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                break;
            case 3:
                mPauseButton.setVisibility(GONE);
                // Posting mShowProgress starts the periodic progress updates, and the error flag
                // set by code -1 is cleared here.
                post(mShowProgress);
                isPlayError = false;
                mPlayButton.setSelected(true);
                mLoadingProgress.setVisibility(GONE);
                mCompleteContainer.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                break;
            case 4:
                // This code unselects the play button and shows the center pause overlay.
                mPlayButton.setSelected(false);
                mStartPlayButton.setVisibility(GONE);
                mPauseButton.setVisibility(VISIBLE);
                break;
            case 5:
                hide();
                mPauseButton.setVisibility(GONE);
                // Removing mShowProgress stops progress updates while the completion panel is
                // shown; the lock is then released on the controller and the player.
                removeCallbacks(mShowProgress);
                mStartPlayButton.setVisibility(GONE);
                mCompleteContainer.setVisibility(VISIBLE);
                ivRecord.setVisibility(GONE);
                ivSendMessage.setVisibility(GONE);
                if (settingWindow != null) {
                    settingWindow.dismiss();
                }
                mIsLocked = false;
                mMediaPlayer.setLock(false);
                break;
            case 6:
                mPauseButton.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                // Codes 6 and 7 only show and hide the loading spinner around a wait.
                mLoadingProgress.setVisibility(VISIBLE);
                break;
            case 7:
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                break;
        }
    }

    /**
     * 锁定解锁
     */
    protected void doLockUnlock() {
        // Unlocking sets mShowing to false before show(), so show's not-showing branch runs and
        // the bars return even though they may count as showing.
        if (mIsLocked) {
            mIsLocked = false;
            mShowing = false;
            mIsGestureEnabled = true;
            show();
            mLockButton.setSelected(false);
            Toast.makeText(getContext(), R.string.weplayer_unlocked, Toast.LENGTH_SHORT).show();
        } else {
            // Locking calls hide() while mIsLocked is still false, so hide runs hideAllViews and
            // the bars leave before the lock takes effect.
            hide();
            mIsLocked = true;
            mIsGestureEnabled = false;
            mLockButton.setSelected(true);
            Toast.makeText(getContext(), R.string.weplayer_locked, Toast.LENGTH_SHORT).show();
        }
        // Both branches end by giving the player the new lock state.
        mMediaPlayer.setLock(mIsLocked);
    }

    /**
     * 设置直播状态
     */
    public void setLive() {
        // Live mode hides the seek bar, both time labels and the play button; setProgress and
        // slideToChangePosition also read mIsLive to skip progress and seeking.
        mIsLive = true;
        mVideoProgress.setVisibility(INVISIBLE);
        mTotalTime.setVisibility(INVISIBLE);
        mCurrentTime.setVisibility(INVISIBLE);
        mPlayButton.setVisibility(GONE);
    }

    public void setLiveRoom() {
        // Only read by show(int), which then hides the fullscreen and play buttons in portrait.
        isLiveRoom = true;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        // Stopping progress updates and the auto-hide timer keeps the thumb and the bars still
        // while the user drags.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mMediaPlayer.getDuration();
        // Bar units map to milliseconds in proportion: with a duration of 120000 ms, a max of 1000
        // and progress 250, the seek goes to 120000 * 250 / 1000 = 30000 ms.
        long newPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
        mMediaPlayer.seekTo((int) newPosition);
        mIsDragging = false;
        // Progress updates restart, and show() starts a new fade-out timer.
        post(mShowProgress);
        show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by setProgress are not user drags, so the thumbnail preview is closed
        // instead of updated.
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            clSeekPreview.setVisibility(GONE);
            return;
        }

        long duration = mMediaPlayer.getDuration();
        // Same mapping as onStopTrackingTouch, so the time labels show where the drag will land
        // before the finger lifts.
        long newPosition = (duration * progress) / mVideoProgress.getMax();
        mCurrentTime.setText(stringForTime((int) newPosition));
        tvCurrentTime.setText(String.format("%s", stringForTime((int) newPosition)));

        seekSlide(progress);
    }

    private void seekSlide(long progress) {
        // Without a player the duration is 0, so progress is pinned to 0 and the label reads a
        // zero time.
        long duration = mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
        if (progress >= duration) {
            progress = duration;
        } else if (progress <= 0) {
            progress = 0;
        }
        tvDurationTime.setText(String.format("/ %s", stringForTime((int) duration)));
        // The preview list and helper are built only once and reused by every later drag.
        if (allPreviewPictures == null) {
            allPreviewPictures = new ArrayList<>();
            Collections.addAll(allPreviewPictures, previewPictures);
        }
        if (previewSpriteUtil == null) previewSpriteUtil = new PreviewSpriteUtil(allPreviewPictures);
        // The preview panel is shown only when the helper reports a preview URL; otherwise the
        // drag updates the time labels alone.
        if (previewSpriteUtil.hasPreviewPicUrl()) {
            clSeekPreview.setVisibility(VISIBLE);
            previewSpriteUtil.showPreViewPic(getContext(), spriteImageView, (int) progress, R.mipmap.player_slide_default);
        }
    }

    @Override
    public void hide() {
        // Hide acts only while the controls are showing, so a second call does nothing.
        if (mShowing) {
            if (mMediaPlayer.isFullScreen()) {
                mLockButton.setVisibility(GONE);
                // When locked in fullscreen the bars are already hidden by the lock path, so only
                // the lock button is hidden.
                if (!mIsLocked) {
                    hideAllViews();
                }
                clPortrait.setVisibility(GONE);
                // The play button's selected state is refreshed from the player so it matches
                // whether playback is running.
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                ivSendMessage.setVisibility(GONE);
                ivRecord.setVisibility(GONE);
            } else {
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                mLockButton.setVisibility(GONE);
                ivSendMessage.setVisibility(GONE);
                ivRecord.setVisibility(GONE);
                // In portrait only the bottom bar is animated out; the top bar is left as it is.
                mBottomContainer.setVisibility(GONE);
                mBottomContainer.startAnimation(mHideAnim);
            }
            mShowing = false;
        }
    }

    private void hideAllViews() {
        mTopContainer.setVisibility(GONE);
        mTopContainer.startAnimation(mHideAnim);
        mBottomContainer.setVisibility(GONE);
        mBottomContainer.startAnimation(mHideAnim);
    }

    public void isDownloadCacheVideo() {
        // Marks the video as a cached download, clears the interface-video flag and shows the
        // combined button; no path in this class acts on this flag.
        isDownloadCacheVideo = true;
        isPlayInterfaceVideo = false;
        ivRecordOrDownload.setVisibility(VISIBLE);
    }

    public void updatePlayUI() {
        // Marks the video as played from the interface and shows both download buttons, with the
        // combined one using the same live-based icon as setPlayerState.
        isPlayInterfaceVideo = true;
        isDownloadCacheVideo = false;
        ivDownload.setVisibility(VISIBLE);
        ivRecordOrDownload.setVisibility(VISIBLE);
        ivRecordOrDownload.setImageResource(mIsLive ? R.mipmap.icon_recording : R.mipmap.icon_download);
    }

    public void hidePortrait() {
        clPortrait.setVisibility(GONE);
    }

    private void show(int timeout) {
        // Visibility changes only when the controls are hidden, but the fade-out timer below is
        // reset on every call, so repeated calls keep the bars up.
        if (!mShowing) {
            if (mMediaPlayer.isFullScreen()) {
                mLockButton.setVisibility(VISIBLE);
                // When locked in fullscreen only the lock button comes back, and the record and
                // message buttons are hidden again just below.
                if (!mIsLocked) {
                    showAllViews();
                }
                clPortrait.setVisibility(GONE);
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                if (isPlayInterfaceVideo) {
                    ivDownload.setVisibility(VISIBLE);
                }
                if (isDownloadCacheVideo) {

                }
                ivRecord.setVisibility(VISIBLE);
                ivSendMessage.setVisibility(VISIBLE);
                if (mIsLocked) {
                    ivSendMessage.setVisibility(GONE);
                    ivRecord.setVisibility(GONE);
                }
                // Live wins over the interface-video flag, so download stays hidden in fullscreen
                // on a live stream.
                if (mIsLive) {
                    ivDownload.setVisibility(GONE);
                }
            } else {
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                // In a live room the portrait bar drops its fullscreen and play buttons.
                if (isLiveRoom) {
                    mFullScreenButton.setVisibility(GONE);
                    mPlayButton.setVisibility(GONE);
                }
                if (isPlayInterfaceVideo) {
                    ivRecordOrDownload.setVisibility(VISIBLE);
                }
                if (isDownloadCacheVideo) {

                }
                ivRecord.setVisibility(GONE);
                ivSendMessage.setVisibility(GONE);
                mLockButton.setVisibility(GONE);
                mBottomContainer.setVisibility(VISIBLE);
                mBottomContainer.startAnimation(mShowAnim);
            }
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        // A timeout of 0 leaves the controls up with no automatic hide.
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    private void showAllViews() {
        mBottomContainer.setVisibility(VISIBLE);
        mBottomContainer.startAnimation(mShowAnim);
        mTopContainer.setVisibility(VISIBLE);
        mTopContainer.startAnimation(mShowAnim);
    }

    @Override
    public void show() {
        // mDefaultTimeout comes from the superclass and sets how long the controls stay up before
        // fading.
        show(mDefaultTimeout);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        // Both the fullscreen title and the portrait title are set, so switching orientation keeps
        // the same text.
        tvPortraitTitle.setText(title);
    }

    public String getTitle() {
        // Reads the fullscreen title, which setProgress may have filled from the player.
        return mTitle.getText().toString();
    }

    @Override
    protected int setProgress() {
        // Returns 0 without player or while dragging; the title fill-in below runs before the live
        // check, so live streams also get a title.
        if (mMediaPlayer == null || mIsDragging) {
            return 0;
        }
        if (mTitle != null && TextUtils.isEmpty(mTitle.getText())) {
            mTitle.setText(mMediaPlayer.getTitle());
        }

        if (mIsLive) {
            return 0;
        }
        int position = (int) (mMediaPlayer.getCurrentPosition());
        int duration = (int) (mMediaPlayer.getDuration());
        if (mVideoProgress != null) {
            if (duration > 0) {
                // The position becomes bar units by ratio: 30000 ms of 120000 ms on a max of 1000
                // gives 250; a duration of 0 or less leaves the bar at 0 and avoids dividing by
                // zero.
                int pos = (int) (1.0 * position / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
            } else {
                mVideoProgress.setProgress(0);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            // At 95 percent buffered or more the secondary bar is filled to max, so the buffer
            // marker still reaches the end when the player stops reporting just short of 100.
            if (percent >= 95) { //解决缓冲进度不能100%问题
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent);
            }
        }
        mCurrentTime.setText(stringForTime(position));
        mTotalTime.setText(String.format(" / %s", stringForTime(duration)));
        // The current position in milliseconds is returned to the caller, or 0 when progress is
        // skipped.
        return position;
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        // Clearing mNeedSeek cancels the horizontal-swipe seek the gesture controller would
        // perform.
        if (mIsLive) {
            //如果是直播，则直接禁止拖动;
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back is consumed: the controls are shown with a tip to unlock first.
        if (mIsLocked) {
            show();
            Toast.makeText(getContext(), R.string.weplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        // Without an Activity found from the context, orientation cannot be forced, so the
        // superclass decides.
        Activity activity = PlayerUtils.scanForActivity(this.getContext());
        if (activity == null) {
            return super.onBackPressed();
        }
        if (mMediaPlayer.isFullScreen()) {
            //在全屏模式下，按返回键要先退出全屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        // The layout inflated by the superclass, holding every view id looked up in initView.
        return R.layout.weplayer_layout_standard_controller;
    }
}
