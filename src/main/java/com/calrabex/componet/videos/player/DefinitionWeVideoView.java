/*
 * Plays one of several labelled URLs through an android.media.MediaPlayer that openVideo rebuilds
 * on every start, retry and definition switch. Its listeners report through setPlayState, which
 * keeps the screen on during playback and forwards each state to the GestureVideoController. The
 * SurfaceTexture outlives the TextureView's detach during full-screen moves, so the same player
 * keeps drawing. Danmaku lines slide across a layer whose text also feeds the subtitle, and
 * network videos can be copied in the background to a cache file read on later opens. Callers set
 * the definitions before start(boolean) and call release() when done.
 */
package com.calrabex.componet.videos.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrabex.componet.videos.utils.GestureVideoController;
import com.calrabex.componet.videos.utils.PlayDate;
import com.calrabex.componet.videos.utils.PlayerUtils;
import com.calrabex.componet.videos.utils.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

/**
 * Video view over android.media.MediaPlayer drawing into a TextureView, with a danmaku layer, a
 * subtitle line, a choice of definitions and full screen. The picture, the layers and the
 * controller sit in one container, which moves into the window's decor view for full screen.
 */
public class DefinitionWeVideoView extends FrameLayout implements GestureVideoController.MediaPlayerControl {

    private static final String TAG = "DefinitionWeVideoView";

    /**
     * isInPlaybackState counts every state except ERROR, IDLE and PREPARING as having a usable
     * player, so PAUSED, COMPLETED and both buffering states allow seeks and position reads.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    /**
     * Passed to the controller's setPlayerState: NORMAL while the container sits inside this view,
     * FULL_SCREEN while it sits in the decor view.
     */
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /**
     * Danmaku lines cycle through this many rows, and each takes this many milliseconds to cross
     * the layer.
     */
    private static final int DANMAKU_ROWS = 4;
    private static final long DANMAKU_DURATION = 8000;

    /**
     * Parent of the picture, subtitle, danmaku layer and controller; full screen moves this
     * container rather than the view, so all of them move together.
     */
    private FrameLayout mPlayerContainer;
    private TextureView mTextureView;
    /**
     * Kept across detaches of the TextureView so the player's surface stays valid; cleared only by
     * the destroy callback when no player exists, or by release().
     */
    private SurfaceTexture mSurfaceTexture;
    private FrameLayout mDanmakuLayer;
    private TextView mSubtitleView;
    private GestureVideoController mController;
    private MediaPlayer mMediaPlayer;
    private OrientationEventListener mOrientationListener;

    /**
     * Only autoRotate and enableCache are read from it; the default comes from a builder with
     * nothing set.
     */
    private PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    /**
     * Label to URL in insertion order. mCurrentDefinition is a key of it, or null when it was
     * empty, which makes currentUrl null so openVideo only releases the old player.
     */
    private LinkedHashMap<String, String> mDefinitions = new LinkedHashMap<>();
    private String mCurrentDefinition;
    private String mTitle;
    private boolean mIsLive;
    /**
     * Set by start(boolean); a live stream always reopens at 0 and is never cached.
     */
    private boolean mIsFullScreen;
    private boolean mIsLocked;
    private boolean mShowDanmaku;
    private boolean mShowSubtitle;
    private int mCurrentPlayState = STATE_IDLE;
    /**
     * Last percent from the buffering listener, reset to 0 on each open.
     */
    private int mBufferedPercentage;
    /**
     * Position in milliseconds applied once the next player is prepared.
     */
    private long mSeekOnPrepared;
    /**
     * Last position read in a playback state, or the requested start of the latest open; retry and
     * switchDefinition use it after an error, when getCurrentPosition would return 0.
     */
    private long mLastPosition;
    /**
     * Wraps mSurfaceTexture for the current player and is released together with it.
     */
    private Surface mSurface;
    /**
     * 1f is normal speed; it carries over to new players and is applied after each start.
     */
    private float mSpeed = 1f;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Only ever incremented; the danmaku row is this value modulo DANMAKU_ROWS.
     */
    private int mDanmakuRow;
    /** Last orientation bucket of the device: 0 portrait, 1 landscape, 2 reverse landscape. */
    private int mDeviceOrientation = -1;

    public DefinitionWeVideoView(@NonNull Context context) {
        this(context, null);
    }

    public DefinitionWeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container's children end up as texture at index 0, the danmaku layer inserted at 1 when
     * opened, then the subtitle, then the controller on top.
     */
    public DefinitionWeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // After a move into or out of full screen the kept texture is put back.
                if (mSurfaceTexture == null) {
                    mSurfaceTexture = surface;
                    // A player opened before the texture existed gets its surface here; openVideo
                    // attaches it when the texture came first.
                    if (mMediaPlayer != null) {
                        mSurface = new Surface(surface);
                        mMediaPlayer.setSurface(mSurface);
                    }
                } else {
                    mTextureView.setSurfaceTexture(mSurfaceTexture);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Kept while a player exists, so the picture survives the move; otherwise freed here.
                if (mMediaPlayer == null) {
                    mSurfaceTexture = null;
                    return true;
                }
                // False tells the TextureView not to release the texture, leaving that to this
                // view's release().
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // CENTER gravity keeps the picture centred once fitVideo shrinks it below the container
        // size, with the container's black background around it.
        mPlayerContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mSubtitleView = new TextView(context);
        mSubtitleView.setTextColor(Color.WHITE);
        mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSubtitleView.setShadowLayer(3, 1, 1, Color.BLACK);
        mSubtitleView.setVisibility(GONE);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The subtitle sits centred, 48dp above the container's bottom edge.
        subtitleParams.bottomMargin = dp(48);
        mPlayerContainer.addView(mSubtitleView, subtitleParams);

        // Every layout change of the container, including the move into or out of full screen,
        // recomputes the picture size.
        mPlayerContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitVideo();
            }
        });
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Label → URL; the first entry plays first.
     */
    public void setDefinitionVideos(LinkedHashMap<String, String> videos) {
        // The map is stored as given, not copied; nothing reopens here, so a new first label takes
        // effect at the next start, retry or switch.
        mDefinitions = videos;
        mCurrentDefinition = videos.isEmpty() ? null : videos.keySet().iterator().next();
    }

    /**
     * Puts the controller over the picture and tells it the current states.
     */
    public void setVideoController(GestureVideoController controller) {
        // The previous controller is detached first so only one sits over the picture; a null
        // controller just leaves none.
        if (mController != null) {
            mPlayerContainer.removeView(mController);
        }
        mController = controller;
        if (controller == null) {
            return;
        }
        controller.setMediaPlayer(this);
        mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Pushing both states now lets a controller attached during playback match the current
        // mode and play state.
        controller.setPlayerState(mIsFullScreen ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
        controller.setPlayState(mCurrentPlayState);
    }

    /**
     * Opens the current definition and plays it once prepared.
     */
    public void start(boolean isLive) {
        // Set before openVideo, whose cache checks read it.
        mIsLive = isLive;
        // enableAutoRotate returns at once if a listener already exists, so repeated starts add no
        // second listener.
        if (mPlayerConfig.autoRotate) {
            enableAutoRotate();
        }
        openVideo(currentUrl(), 0);
    }

    @Override
    public void start() {
        // With a usable player this just resumes; from IDLE or ERROR it opens the current
        // definition at 0, and while PREPARING it does nothing, since onPrepared starts playback
        // itself.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            applySpeed();
            setPlayState(STATE_PLAYING);
        } else if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR) {
            openVideo(currentUrl(), 0);
        }
    }

    @Override
    public void pause() {
        // Does nothing unless the player is actually playing, so a completed or failed state is
        // not overwritten with PAUSED.
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    /**
     * Continues a video paused with the screen; a finished one stays finished.
     */
    public void resume() {
        // COMPLETED is excluded because MediaPlayer.start on a finished video would play it again
        // from the beginning.
        if (isInPlaybackState() && !mMediaPlayer.isPlaying() && mCurrentPlayState != STATE_PLAYBACK_COMPLETED) {
            mMediaPlayer.start();
            applySpeed();
            setPlayState(STATE_PLAYING);
        }
    }

    /**
     * Frees the player; the view can be started again afterwards.
     */
    public void release() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        releasePlayer();
        // The player is released first, so mMediaPlayer is null now; a texture the TextureView
        // still shows is left to it, since its destroy callback will then return true and free it.
        if (mSurfaceTexture != null && !mTextureView.isAvailable()) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mDanmakuLayer != null) {
            mDanmakuLayer.removeAllViews();
        }
        // IDLE makes a later start() reopen the current definition.
        setPlayState(STATE_IDLE);
    }

    public void setSpeed(float speed) {
        // Stored either way; when not playing it is applied by the next start, resume or prepare.
        mSpeed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    /**
     * True when the back press was used up, e.g. to leave full screen.
     */
    public boolean onBackPressed() {
        return mController != null && mController.onBackPressed();
    }

    @Override
    public void retry() {
        // Finished or live videos restart at 0; after an error the player's position is gone, so
        // mLastPosition is used, otherwise the current position. Example: an error after a last
        // read of 41800 ms reopens at 41800.
        long position = mCurrentPlayState == STATE_PLAYBACK_COMPLETED || mIsLive ? 0
                : mCurrentPlayState == STATE_ERROR ? mLastPosition : getCurrentPosition();
        openVideo(currentUrl(), position);
    }

    @Override
    public long getDuration() {
        // 0 while preparing, after an error and after release.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        // Each read in a playback state refreshes mLastPosition, which retry and switchDefinition
        // fall back on after an error.
        if (isInPlaybackState()) {
            mLastPosition = mMediaPlayer.getCurrentPosition();
        }
        return isInPlaybackState() ? mLastPosition : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            // MediaPlayer takes int milliseconds; outside a playback state the seek is dropped,
            // not queued.
            mMediaPlayer.seekTo((int) pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferedPercentage() {
        // Keeps reporting the last value after completion; 0 only when no player exists.
        return mMediaPlayer != null ? mBufferedPercentage : 0;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setLock(boolean isLocked) {
        // Read only by the auto-rotate listener, which ignores device turns while locked.
        mIsLocked = isLocked;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void startFullScreen() {
        // The container leaves this view for the decor view, so this view stays in its layout
        // empty; the texture listener puts the kept SurfaceTexture back, so playback continues.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Already full screen, or no activity found: nothing changes.
        if (mIsFullScreen || activity == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // FLAG_FULLSCREEN hides the status bar; the system UI flags hide navigation, and
        // IMMERSIVE_STICKY lets a swipe show the bars only for a moment.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        removeView(mPlayerContainer);
        decorView.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIsFullScreen = true;
        if (mController != null) {
            mController.setPlayerState(PLAYER_FULL_SCREEN);
        }
    }

    @Override
    public void stopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Mirror of startFullScreen; a call while not full screen returns early.
        if (!mIsFullScreen || activity == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE clears the hide flags set on entering full screen.
        decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        decorView.removeView(mPlayerContainer);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIsFullScreen = false;
        if (mController != null) {
            mController.setPlayerState(PLAYER_NORMAL);
        }
    }

    @Override
    public LinkedHashMap<String, String> getDefinitionData() {
        return mDefinitions;
    }

    @Override
    public String getCurrentDefinition() {
        return mCurrentDefinition;
    }

    /**
     * Reopens at the current position with the URL of the chosen label.
     */
    @Override
    public void switchDefinition(String definition) {
        // Choosing the current label, or a label not in the map, is ignored.
        if (definition.equals(mCurrentDefinition) || !mDefinitions.containsKey(definition)) {
            return;
        }
        // Live reopens at 0 and an error uses mLastPosition; otherwise the new URL continues from
        // the current position.
        long position = mIsLive ? 0 : mCurrentPlayState == STATE_ERROR ? mLastPosition : getCurrentPosition();
        // Updated before openVideo so currentUrl returns the new label's URL.
        mCurrentDefinition = definition;
        openVideo(currentUrl(), position);
    }

    /**
     * Adds the danmaku layer over the picture, or removes it. It shows only while setDanmuku(true).
     */
    public void openDanmukuView(boolean open) {
        // Index 1 puts the layer over the texture but under the subtitle and the controller;
        // opening twice keeps the first layer.
        if (open && mDanmakuLayer == null) {
            mDanmakuLayer = new FrameLayout(getContext());
            mDanmakuLayer.setVisibility(mShowDanmaku ? VISIBLE : GONE);
            mPlayerContainer.addView(mDanmakuLayer, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (!open && mDanmakuLayer != null) {
            mPlayerContainer.removeView(mDanmakuLayer);
            // Closing drops the layer together with its lines; their animators still finish on the
            // detached views.
            mDanmakuLayer = null;
        }
    }

    @Override
    public void setDanmuku(boolean show) {
        // The flag is kept even without a layer, so a layer opened later starts with this
        // visibility.
        mShowDanmaku = show;
        if (mDanmakuLayer != null) {
            mDanmakuLayer.setVisibility(show ? VISIBLE : GONE);
            if (!show) {
                // Hiding clears lines in flight; each animator's end listener checks the parent,
                // so it does not remove them a second time.
                mDanmakuLayer.removeAllViews();
            }
        }
    }

    /**
     * Shows the last danmaku text as a subtitle line at the bottom.
     */
    @Override
    public void setSubtitle(boolean show) {
        mShowSubtitle = show;
        // An empty subtitle stays hidden: with show true but no danmaku text yet, the view stays
        // GONE until addDanmakuWithDrawable sets text and calls this again.
        mSubtitleView.setVisibility(show && mSubtitleView.length() > 0 ? VISIBLE : GONE);
    }

    public void addDanmaku(String text) {
        addDanmakuWithDrawable(text, null);
    }

    /**
     * Sends a line across the picture from right to left, the drawable before the text.
     */
    public void addDanmakuWithDrawable(String text, Drawable drawable) {
        // The subtitle is updated first, so it follows every line even while the danmaku layer is
        // closed or hidden.
        mSubtitleView.setText(text);
        setSubtitle(mShowSubtitle);
        if (mDanmakuLayer == null || !mShowDanmaku) {
            return;
        }
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setSingleLine();
        item.setTextColor(Color.WHITE);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setShadowLayer(3, 1, 1, Color.BLACK);
        if (drawable != null) {
            // The drawable is drawn as a square as tall as the text size in pixels, whatever its
            // own bounds were.
            int size = (int) item.getTextSize();
            drawable.setBounds(0, 0, size, size);
            item.setCompoundDrawables(drawable, null, null, null);
            item.setCompoundDrawablePadding(dp(4));
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Lines take the rows in turn so that consecutive ones do not overlap.
        params.topMargin = (mDanmakuRow++ % DANMAKU_ROWS) * (int) (item.getTextSize() * 1.8f) + dp(8);
        // Example: with a 48 px text size the row step is (int)(48 × 1.8) = 86, so on a density-3
        // screen (8dp = 24 px) tops run 24, 110, 196, 282, then 24 again for the fifth line.
        mDanmakuLayer.addView(item, params);
        // Measured without bounds before layout, so the end point below knows the line's full
        // width.
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Starts just past the right edge and ends once the line is wholly past the left edge; a
        // layer not yet laid out has width 0, so the line then starts at the left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, "translationX", mDanmakuLayer.getWidth(), -item.getMeasuredWidth());
        animator.setDuration(DANMAKU_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked because hiding or closing may already have detached the line.
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
            }
        });
        animator.start();
    }

    private String currentUrl() {
        // Null when no definitions are set or the label is missing from the map.
        return mCurrentDefinition == null ? null : mDefinitions.get(mCurrentDefinition);
    }

    private boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED, COMPLETED and the buffering states; the MediaPlayer
        // calls that need a prepared player are guarded by this.
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING;
    }

    /**
     * Builds a new MediaPlayer for the URL and prepares it; playback starts at seekTo once prepared.
     */
    private void openVideo(final String url, long seekTo) {
        // Only one player exists at a time; with a null URL the old one is gone and the play state
        // is left as it was.
        releasePlayer();
        if (url == null) {
            return;
        }
        // Both are set to the requested start, so an error before prepare still lets retry reopen
        // at that position.
        mSeekOnPrepared = seekTo;
        mLastPosition = seekTo;
        mBufferedPercentage = 0;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setPlayState(STATE_PREPARED);
                // At 0 no seek is needed, since a fresh player starts at the beginning.
                if (mSeekOnPrepared > 0) {
                    mp.seekTo((int) mSeekOnPrepared);
                }
                // Starts without waiting for the seek to complete; the state goes PREPARED and
                // then PLAYING within this one call.
                mp.start();
                applySpeed();
                setPlayState(STATE_PLAYING);
                // Caching starts only after playback has begun, for non-live http or https URLs,
                // when the config enables it and PlayDate.isManualDownload() is false.
                if (mPlayerConfig.enableCache && !mIsLive && !PlayDate.isManualDownload() && isNetworkUrl(url)) {
                    cacheVideo(url);
                }
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start and end map to BUFFERING and BUFFERED; other info codes leave
                // the state alone, though true is returned for all of them.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setPlayState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setPlayState(STATE_BUFFERED);
                }
                return true;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferedPercentage = percent;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and the state stays ERROR.
                Log.w(TAG, "playback error " + what + "/" + extra);
                setPlayState(STATE_ERROR);
                return true;
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The sizes are kept for fitVideo, which also runs on container layout changes.
                mVideoWidth = width;
                mVideoHeight = height;
                fitVideo();
            }
        });
        try {
            String source = url;
            // A cached copy replaces the URL only for non-live network URLs when caching is
            // enabled; the file only appears once cacheVideo's rename has run.
            if (mPlayerConfig.enableCache && !mIsLive && isNetworkUrl(url) && cacheFile(url).exists()) {
                source = cacheFile(url).getAbsolutePath();
            }
            mMediaPlayer.setDataSource(getContext(), Uri.parse(source));
            // With no texture yet, onSurfaceTextureAvailable attaches the surface later.
            if (mSurfaceTexture != null) {
                mSurface = new Surface(mSurfaceTexture);
                mMediaPlayer.setSurface(mSurface);
            }
            // The asynchronous prepare keeps the UI thread free; onPrepared arrives later and
            // starts playback.
            mMediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + url, e);
            setPlayState(STATE_ERROR);
        }
    }

    /**
     * The player goes first, then the surface it drew into; the SurfaceTexture itself is left
     * alone here.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    private void setPlayState(int playState) {
        mCurrentPlayState = playState;
        // The screen stays on while opening, playing or buffering; PAUSED, COMPLETED, ERROR and
        // IDLE let it sleep.
        setKeepScreenOn(playState == STATE_PREPARING || playState == STATE_PREPARED || playState == STATE_PLAYING
                || playState == STATE_BUFFERING || playState == STATE_BUFFERED);
        if (mController != null) {
            mController.setPlayState(playState);
        }
    }

    private void applySpeed() {
        // PlaybackParams exist from API 23; on older devices the speed is stored but never
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mMediaPlayer != null) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    /**
     * Sizes the picture to fit the container, keeping the video's aspect ratio.
     */
    private void fitVideo() {
        int width = mPlayerContainer.getWidth();
        int height = mPlayerContainer.getHeight();
        // Nothing to do until both the video size and a laid-out container are known.
        if (mVideoWidth == 0 || mVideoHeight == 0 || width == 0 || height == 0) {
            return;
        }
        // Example: a 1080×1920 container and a 1280×720 video give scale min(0.84375, 2.667) =
        // 0.84375, so the texture becomes 1080×608, with 607.5 rounded up.
        float scale = Math.min((float) width / mVideoWidth, (float) height / mVideoHeight);
        final int w = Math.round(mVideoWidth * scale);
        final int h = Math.round(mVideoHeight * scale);
        final LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
        // Compared first, so a size that already matches posts nothing.
        if (params.width != w || params.height != h) {
            // Posted, since this may run inside a layout pass.
            mTextureView.post(new Runnable() {
                @Override
                public void run() {
                    params.width = w;
                    params.height = h;
                    mTextureView.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Follows the device into and out of landscape. Only a change of the device's orientation
     * counts, so a full screen chosen with the button is not undone while the device stays upright.
     */
    private void enableAutoRotate() {
        if (mOrientationListener != null) {
            return;
        }
        mOrientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                int bucket;
                // Angles near 0, 270 and 90 degrees fall into buckets 0, 1 and 2; angles in
                // between, such as 45, are ignored, so the last bucket holds until the device
                // clearly turns.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                } else if (orientation >= 340 || orientation <= 20) {
                    bucket = 0;
                } else if (orientation >= 250 && orientation <= 290) {
                    bucket = 1;
                } else if (orientation >= 70 && orientation <= 110) {
                    bucket = 2;
                } else {
                    return;
                }
                int previous = mDeviceOrientation;
                mDeviceOrientation = bucket;
                Activity activity = PlayerUtils.scanForActivity(getContext());
                // The first reading only records the bucket, so opening in landscape changes
                // nothing; the bucket is still recorded while locked, so unlocking alone changes
                // nothing either.
                if (previous == -1 || previous == bucket || mIsLocked || activity == null) {
                    return;
                }
                if (bucket == 0) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Both full-screen calls return early when already in that mode, so turning
                    // from bucket 1 to bucket 2 only changes the requested orientation.
                    stopFullScreen();
                } else {
                    activity.setRequestedOrientation(bucket == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    startFullScreen();
                }
            }
        };
        mOrientationListener.enable();
    }

    private static boolean isNetworkUrl(String url) {
        // Case-sensitive prefix check; other schemes, such as file paths or content URIs, are
        // never cached.
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private File cacheFile(String url) {
        String name;
        try {
            // MD5 of the UTF-8 URL, printed as 32 hex digits with leading zeros kept by %032x,
            // gives one file name per URL.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Fallback name: the String hash of the URL, in hex.
            name = Integer.toHexString(url.hashCode());
        }
        // The file sits under video-cache in the app's cache directory, which the system may
        // clear.
        return new File(new File(getContext().getCacheDir(), "video-cache"), name);
    }

    /**
     * Copies the video into the cache in the background, through a temporary file so that a
     * broken download is never played.
     */
    private void cacheVideo(final String url) {
        final File target = cacheFile(url);
        // Already cached, so no second download.
        if (target.exists()) {
            return;
        }
        ThreadPoolUtil.getRequestPool().execute(new Runnable() {
            @Override
            public void run() {
                // Written under the name plus .part and renamed on success, so the file openVideo
                // checks for exists only once complete.
                File temp = new File(target.getPath() + ".part");
                // Creates video-cache on first use; its result is not checked, since a failure
                // shows up as an IOException below.
                target.getParentFile().mkdirs();
                // try-with-resources closes both streams before the rename runs.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "caching " + url + " failed", e);
                    // The partial file is deleted so that the next prepare can try the download
                    // again.
                    temp.delete();
                    return;
                }
                temp.renameTo(target);
            }
        });
    }

    private int dp(int value) {
        // Truncates: 8dp on a density-2.75 screen gives 22 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
