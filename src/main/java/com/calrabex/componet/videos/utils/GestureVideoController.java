package com.calrabex.componet.videos.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Base of the player controllers: inflates getLayoutId() into mControllerView, shows and hides
 * the controls on a tap (hiding again after mDefaultTimeout), pauses or resumes on a double tap,
 * and while gestures are enabled seeks on a horizontal swipe and changes brightness (left half)
 * or volume (right half) on a vertical one, showing the value in mCenterView.
 */
public abstract class GestureVideoController extends FrameLayout {

    protected View mControllerView;
    protected MediaPlayerControl mMediaPlayer;
    protected CenterView mCenterView;

    /** Whether the last vertical swipe changed the volume (true) or the brightness (false). */
    protected boolean isVoice = true;
    protected boolean mIsGestureEnabled = true;
    /** Set while a horizontal swipe has chosen a position; the seek happens when the finger lifts. */
    protected boolean mNeedSeek;

    protected boolean mShowing;
    protected boolean mIsLocked;
    protected int mDefaultTimeout = 4000;
    protected int mCurrentPlayState;

    protected Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /** Refreshes the progress once a second, on the second boundary, while playing. */
    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                postDelayed(mShowProgress, 1000 - (pos % 1000));
            }
        }
    };

    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private int mStreamVolume;
    private float mBrightness;
    private int mPosition;
    private boolean mFirstTouch;
    private boolean mChangePosition;
    private boolean mChangeBrightness;
    private boolean mChangeVolume;

    public GestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(mControllerView);

        mCenterView = new CenterView(getContext());
        mCenterView.setVisibility(GONE);
        addView(mCenterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starts from the current volume, so a settings window opened before any swipe shows it.
        mCenterView.setProPercent(max > 0 ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max : 0);
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /**
     * @param playState -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
     *                  5 completed, 6 buffering, 7 buffered
     */
    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (playState == -1 || playState == 0 || playState == 5) {
            mCenterView.setVisibility(GONE);
        }
    }

    /**
     * @param playerState 10 normal, 11 full screen
     */
    public abstract void setPlayerState(int playerState);

    public abstract void show();

    public abstract void hide();

    /**
     * Updates the progress views; returns the current position in ms.
     */
    protected abstract int setProgress();

    /**
     * True when the controller handled back itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void doPauseResume() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    protected void doStartStopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        if (mMediaPlayer.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMediaPlayer.startFullScreen();
        }
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on.
     */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * A swipe across the whole width moves two minutes; deltaX is start minus current x.
     */
    protected void slideToChangePosition(float deltaX) {
        long duration = mMediaPlayer.getDuration();
        long position = (long) (-deltaX / getMeasuredWidth() * 120000 + mMediaPlayer.getCurrentPosition());
        position = Math.max(0, Math.min(position, duration));
        mCenterView.setVisibility(VISIBLE);
        mCenterView.setText(stringForTime((int) position) + " / " + stringForTime((int) duration));
        mCenterView.setProPercent(duration > 0 ? (int) (position * 100 / duration) : 0);
        mPosition = (int) position;
        mNeedSeek = true;
    }

    /**
     * A swipe over half the height changes the brightness by its full range; deltaY is start
     * minus current y, so swiping up brightens.
     */
    protected void slideToChangeBrightness(float deltaY) {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        float brightness = deltaY * 2 / getMeasuredHeight() + mBrightness;
        brightness = Math.max(0.01f, Math.min(brightness, 1f));
        attributes.screenBrightness = brightness;
        activity.getWindow().setAttributes(attributes);
        showCenter("亮度", (int) (brightness * 100));
    }

    protected void slideToChangeVolume(float deltaY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float delta = deltaY * 2 / getMeasuredHeight() * max;
        int index = (int) Math.max(0, Math.min(mStreamVolume + delta, max));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        showCenter("音量", max > 0 ? index * 100 / max : 0);
    }

    private void showCenter(String label, int percent) {
        mCenterView.setVisibility(VISIBLE);
        mCenterView.setText(label + " " + percent + "%");
        mCenterView.setProPercent(percent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mCenterView.setVisibility(GONE);
            if (mNeedSeek) {
                mMediaPlayer.seekTo(mPosition);
                mNeedSeek = false;
            }
        }
        return handled || super.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Activity activity = PlayerUtils.scanForActivity(getContext());
            mBrightness = activity != null ? activity.getWindow().getAttributes().screenBrightness : 0.5f;
            // -1 means "follow the system"; swipes start from the middle then.
            if (mBrightness < 0) {
                mBrightness = 0.5f;
            }
            mFirstTouch = true;
            mChangePosition = false;
            mChangeBrightness = false;
            mChangeVolume = false;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mShowing) {
                hide();
            } else {
                show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mIsLocked) {
                doPauseResume();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mIsGestureEnabled || mIsLocked || e1 == null) {
                return false;
            }
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();
            // The first move decides what the whole swipe changes.
            if (mFirstTouch) {
                mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
                if (!mChangePosition) {
                    if (e2.getX() > getMeasuredWidth() / 2f) {
                        mChangeVolume = true;
                    } else {
                        mChangeBrightness = true;
                    }
                    isVoice = mChangeVolume;
                }
                mFirstTouch = false;
            }
            if (mChangePosition) {
                slideToChangePosition(deltaX);
            } else if (mChangeBrightness) {
                slideToChangeBrightness(deltaY);
            } else if (mChangeVolume) {
                slideToChangeVolume(deltaY);
            }
            return true;
        }
    }

    /**
     * What a controller needs from the player. Positions and durations are in ms.
     */
    public interface MediaPlayerControl {

        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferedPercentage();

        void startFullScreen();

        void stopFullScreen();

        boolean isFullScreen();

        String getTitle();

        /** Plays the current video again: from the start after completion, else reloads it. */
        void retry();

        void setLock(boolean isLocked);

        void setDanmuku(boolean show);

        void setSubtitle(boolean show);

        /** Definition label → URL, in the order the choices are offered. */
        LinkedHashMap<String, String> getDefinitionData();

        String getCurrentDefinition();

        void switchDefinition(String definition);
    }

    /**
     * The box in the middle that shows the value a swipe is changing; it remembers the last
     * percentage shown.
     */
    public static class CenterView extends LinearLayout {

        private final TextView mTextView;
        private final ProgressBar mProgressBar;
        private int mProPercent;

        public CenterView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setBackgroundColor(0x99000000);
            mTextView = new TextView(context);
            mTextView.setTextColor(Color.WHITE);
            addView(mTextView);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(100);
            addView(mProgressBar, new LayoutParams((int) (120 * context.getResources().getDisplayMetrics().density),
                    LayoutParams.WRAP_CONTENT));
        }

        public void setText(String text) {
            mTextView.setText(text);
        }

        public int getProPercent() {
            return mProPercent;
        }

        public void setProPercent(int percent) {
            mProPercent = percent;
            mProgressBar.setProgress(percent);
        }
    }
}
