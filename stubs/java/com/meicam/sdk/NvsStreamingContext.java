// Stand-in for the Meicam SDK's engine (com.meicam.sdk): camera preview and recording over the
// host Camera and MediaRecorder (each segment written to the path given), timeline playback as a
// clock that reports positions, and compiling as a copy of the timeline's video segments into one
// MP4 through MediaExtractor and MediaMuxer. Pictures on a timeline count for their length but add
// no frames, and no effects are drawn. Callbacks arrive on the main thread, after the call.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class NvsStreamingContext {

    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    private static final int STOPPED = 0, PREVIEW = 1, RECORDING = 2, COMPILE = 5;
    private static final int TICK_MS = 40;
    /** Preview heights for resolution grades 0 to 3. */
    private static final int[] GRADE_HEIGHTS = {360, 480, 720, 1080};

    private static NvsStreamingContext instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = STOPPED;
    private StreamingEngineCallback engineCallback;

    private CaptureDeviceCallback deviceCallback;
    private CaptureRecordingDurationCallback durationCallback;
    private CaptureRecordingStartedCallback startedCallback;
    private NvsLiveWindow captureWindow;
    private Camera camera;
    private int deviceIndex = -1;
    private boolean flashOn;
    private MediaRecorder recorder;
    private long recordStart;

    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private NvsTimeline timeline;
    private long position, playStartPos, playEnd, playStartClock;

    private CompileCallback compileCallback;
    private CompileCallback2 compileCallback2;
    /** Kept only: segments are copied, not encoded again, so bitrate and height stay as recorded. */
    private Hashtable<String, Object> compileConfigurations;
    private int compileVideoHeight;

    private NvsStreamingContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one engine, made on first use. This stand-in needs no licence file. */
    public static NvsStreamingContext init(Context context, String licenseFilePath) {
        if (instance == null) instance = new NvsStreamingContext(context);
        return instance;
    }

    public static NvsStreamingContext getInstance() {
        return instance;
    }

    public static void close() {
        if (instance != null) instance.stop();
        instance = null;
    }

    public int getStreamingEngineState() {
        return state;
    }

    private void setState(final int newState) {
        if (state == newState) return;
        state = newState;
        main.post(() -> {
            if (engineCallback != null) engineCallback.onStreamingEngineStateChanged(newState);
        });
    }

    /** Stops recording, preview and playback. A running compile goes on. */
    public void stop() {
        stopRecording();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            flashOn = false;
            if (captureWindow != null) captureWindow.attach(null);
            final int stopped = deviceIndex;
            main.post(() -> {
                if (deviceCallback != null) deviceCallback.onCaptureDeviceStopped(stopped);
            });
        }
        stopPlayback();
        if (state != COMPILE) setState(STOPPED);
    }

    private void stopPlayback() {
        if (state != STREAMING_ENGINE_STATE_PLAYBACK) return;
        main.removeCallbacks(playTick);
        setState(STOPPED);
        final NvsTimeline stopped = timeline;
        main.post(() -> {
            if (playbackCallback != null) playbackCallback.onPlaybackStopped(stopped);
        });
    }

    // ---- capture ----

    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) {
        deviceCallback = callback;
    }

    public void setCaptureRecordingDurationCallback(CaptureRecordingDurationCallback callback) {
        durationCallback = callback;
    }

    public void setCaptureRecordingStartedCallback(CaptureRecordingStartedCallback callback) {
        startedCallback = callback;
    }

    public int getCaptureDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
        captureWindow = liveWindow;
        if (liveWindow != null && camera != null) liveWindow.attach(camera);
        return liveWindow != null;
    }

    /** Opens the camera of that index and shows its preview; the aspect ratio is not applied. */
    public boolean startCapturePreview(final int captureDeviceIndex, int videoResolutionGrade, int flags, NvsRational aspectRatio) {
        if (camera != null && deviceIndex == captureDeviceIndex && state == PREVIEW) return true;
        stop();
        try {
            camera = Camera.open(captureDeviceIndex);
        } catch (RuntimeException e) { // in use, missing or not allowed
            main.post(() -> {
                if (deviceCallback != null) deviceCallback.onCaptureDeviceError(1, captureDeviceIndex);
            });
            return false;
        }
        deviceIndex = captureDeviceIndex;
        Camera.Parameters params = camera.getParameters();
        int height = GRADE_HEIGHTS[Math.max(0, Math.min(3, videoResolutionGrade))];
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(Math.min(size.width, size.height) - height)
                    < Math.abs(Math.min(best.width, best.height) - height)) best = size;
        }
        if (best != null) params.setPreviewSize(best.width, best.height);
        List<String> focus = params.getSupportedFocusModes();
        if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(params);
        camera.setDisplayOrientation(cameraRotation());
        if (captureWindow != null) captureWindow.attach(camera);
        camera.startPreview();
        setState(PREVIEW);
        main.post(() -> {
            if (deviceCallback == null) return;
            deviceCallback.onCaptureDeviceCapsReady(captureDeviceIndex);
            deviceCallback.onCaptureDevicePreviewResolutionReady(captureDeviceIndex);
            deviceCallback.onCaptureDevicePreviewStarted(captureDeviceIndex);
        });
        return true;
    }

    /** Degrees the picture turns to stand upright on the display. */
    private int cameraRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(deviceIndex, info);
        int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360;
    }

    public CaptureDeviceCapability getCaptureDeviceCapability(int captureDeviceIndex) {
        if (camera == null || captureDeviceIndex != deviceIndex) return null;
        Camera.Parameters params = camera.getParameters();
        CaptureDeviceCapability capability = new CaptureDeviceCapability();
        capability.supportFlash = params.getSupportedFlashModes() != null
                && params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
        capability.supportAutoFocus = params.getSupportedFocusModes() != null
                && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
        return capability;
    }

    public void toggleFlash(boolean on) {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) return;
        params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        flashOn = on;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setZoom(int zoom) {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) return;
        params.setZoom(Math.max(0, Math.min(zoom, params.getMaxZoom())));
        camera.setParameters(params);
    }

    /** Focuses on the rectangle, given in the live window's coordinates. */
    public void startAutoFocus(RectF focusRect) {
        if (camera == null || captureWindow == null || captureWindow.getWidth() == 0 || captureWindow.getHeight() == 0) return;
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            // Camera focus areas run from -1000 to 1000 across the picture.
            float w = captureWindow.getWidth(), h = captureWindow.getHeight();
            Rect area = new Rect(scale(focusRect.left / w), scale(focusRect.top / h), scale(focusRect.right / w), scale(focusRect.bottom / h));
            params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        try {
            camera.setParameters(params);
            final int index = deviceIndex;
            camera.autoFocus((success, cam) -> {
                if (deviceCallback != null) deviceCallback.onCaptureDeviceAutoFocusComplete(index, success);
            });
        } catch (RuntimeException ignored) { // focus refused by the camera
        }
    }

    private static int scale(float fraction) {
        return Math.max(-1000, Math.min(1000, (int) (fraction * 2000 - 1000)));
    }

    /** No effects are drawn by this stand-in, so there are none to remove. */
    public void removeAllCaptureVideoFx() {
    }

    /** Describes the effect; this stand-in draws none, so it lists no parameters. */
    public NvsFxDescription getVideoFxDescription(String fxName) {
        return new NvsFxDescription();
    }

    /** Records the preview camera and microphone into an MP4 at the path. */
    public boolean startRecording(String outputFilePath) {
        if (camera == null || state != PREVIEW) return false;
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(size.width, size.height);
            recorder.setOrientationHint(cameraRotation());
            recorder.setOutputFile(outputFilePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            return false;
        }
        recordStart = SystemClock.uptimeMillis();
        setState(RECORDING);
        final int index = deviceIndex;
        main.post(() -> {
            if (startedCallback != null) startedCallback.onCaptureRecordingStarted(index);
        });
        main.postDelayed(durationTick, TICK_MS);
        return true;
    }

    private final Runnable durationTick = new Runnable() {
        @Override
        public void run() {
            if (state != RECORDING) return;
            if (durationCallback != null) {
                durationCallback.onCaptureRecordingDuration(deviceIndex, (SystemClock.uptimeMillis() - recordStart) * 1000);
            }
            if (state == RECORDING) main.postDelayed(this, TICK_MS);
        }
    };

    public void stopRecording() {
        if (state != RECORDING) return;
        main.removeCallbacks(durationTick);
        boolean written = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) { // stopped before anything was written
            written = false;
        }
        releaseRecorder();
        setState(PREVIEW);
        final int index = deviceIndex;
        final boolean ok = written;
        main.post(() -> {
            if (deviceCallback == null) return;
            if (!ok) deviceCallback.onCaptureRecordingError(index);
            deviceCallback.onCaptureRecordingFinished(index);
        });
    }

    private void releaseRecorder() {
        if (recorder != null) recorder.release();
        recorder = null;
        try {
            camera.reconnect();
        } catch (IOException | RuntimeException ignored) { // the camera stays unusable until reopened
        }
    }

    public NvsAVFileInfo getAVFileInfo(String avFilePath) {
        return avFilePath == null ? null : NvsAVFileInfo.probe(avFilePath);
    }

    public NvsVideoFrameRetriever createVideoFrameRetriever(String videoFilePath) {
        return new NvsVideoFrameRetriever(videoFilePath);
    }

    // ---- timelines and playback ----

    /** A new empty timeline with that output size; frame rate and sound format are not used. */
    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        return new NvsTimeline(videoEditRes);
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        engineCallback = callback;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (this.timeline != timeline) {
            this.timeline = timeline;
            position = 0;
        }
        return true;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == this.timeline ? position : 0;
    }

    /**
     * Only stops playback and sets the position, clamped to 0 through the timeline's duration, so
     * the next playback starts from there. Unlike the SDK, whose seek draws the frame at that time
     * into the connected live window, this stub draws nothing, and it ignores videoSizeMode and
     * flags.
     */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        stopPlayback();
        this.timeline = timeline;
        position = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        return true;
    }

    /** Plays from startTime to endTime (µs), reporting the position every 40 ms until the end. */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode, boolean preload, int flags) {
        stop();
        this.timeline = timeline;
        playEnd = endTime < 0 || endTime > timeline.getDuration() ? timeline.getDuration() : endTime;
        position = playStartPos = Math.max(0, startTime);
        playStartClock = SystemClock.uptimeMillis();
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        main.postDelayed(playTick, TICK_MS);
        return true;
    }

    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            if (state != STREAMING_ENGINE_STATE_PLAYBACK) return;
            NvsTimeline playing = timeline;
            position = Math.min(playEnd, playStartPos + (SystemClock.uptimeMillis() - playStartClock) * 1000);
            if (playbackCallback2 != null) playbackCallback2.onPlaybackTimelinePosition(playing, position);
            if (position < playEnd) {
                main.postDelayed(this, TICK_MS);
            } else {
                setState(STOPPED);
                if (playbackCallback != null) playbackCallback.onPlaybackEOF(playing);
            }
        }
    };

    // ---- compiling ----

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setCompileCallback2(CompileCallback2 callback) {
        compileCallback2 = callback;
    }

    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations;
    }

    public void setCustomCompileVideoHeight(int videoHeight) {
        compileVideoHeight = videoHeight;
    }

    /**
     * Writes the whole timeline's video segments, one after another, into an MP4 at the path, on a
     * worker thread: progress, then finished (or failed), then completed.
     */
    public boolean compileTimeline(final NvsTimeline timeline, long startTime, long endTime, final String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null || state == COMPILE) return false;
        stop();
        setState(COMPILE);
        new Thread(() -> {
            final boolean ok = compile(timeline, outputFilePath);
            main.post(() -> {
                setState(STOPPED);
                if (compileCallback != null) {
                    if (ok) compileCallback.onCompileFinished(timeline);
                    else compileCallback.onCompileFailed(timeline);
                }
                if (compileCallback2 != null) compileCallback2.onCompileCompleted(timeline, !ok);
            });
        }).start();
        return true;
    }

    private boolean compile(final NvsTimeline timeline, String path) {
        if (timeline.tracks.isEmpty()) return false;
        List<NvsVideoClip> clips = timeline.tracks.get(0).clips;
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<String, Integer> outTracks = new HashMap<>(); // "video" / "audio" -> muxer track
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean started = false;
            long offset = 0;
            for (int c = 0; c < clips.size(); c++) {
                NvsVideoClip clip = clips.get(c);
                if (!clip.info.image) {
                    MediaExtractor extractor = new MediaExtractor();
                    extractor.setDataSource(clip.getFilePath());
                    int[] map = new int[extractor.getTrackCount()];
                    for (int i = 0; i < map.length; i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String kind = format.getString(MediaFormat.KEY_MIME).split("/")[0];
                        Integer out = outTracks.get(kind);
                        if (out == null && !started) outTracks.put(kind, out = muxer.addTrack(format));
                        map[i] = out == null ? -1 : out;
                        if (out != null) extractor.selectTrack(i);
                    }
                    if (!started && !outTracks.isEmpty()) {
                        muxer.setOrientationHint(clip.info.getVideoStreamRotation(0) * 90);
                        muxer.start();
                        started = true;
                    }
                    for (int n; started && (n = extractor.readSampleData((ByteBuffer) buffer.clear(), 0)) >= 0; extractor.advance()) {
                        info.set(0, n, offset + extractor.getSampleTime(), extractor.getSampleFlags());
                        muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                    }
                    extractor.release();
                }
                offset += clip.info.duration;
                final int progress = (c + 1) * 100 / clips.size();
                main.post(() -> {
                    if (compileCallback != null) compileCallback.onCompileProgress(timeline, progress);
                });
            }
            if (!started) return false;
            muxer.stop();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    // ---- types ----

    public static class CaptureDeviceCapability {
        public boolean supportFlash;
        public boolean supportAutoFocus;
    }

    public interface CaptureDeviceCallback {
        void onCaptureDeviceCapsReady(int captureDeviceIndex);

        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);

        void onCaptureDevicePreviewStarted(int captureDeviceIndex);

        void onCaptureDeviceError(int errorCode, int captureDeviceIndex);

        void onCaptureDeviceStopped(int captureDeviceIndex);

        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);

        void onCaptureRecordingFinished(int captureDeviceIndex);

        void onCaptureRecordingError(int captureDeviceIndex);
    }

    public interface CaptureRecordingDurationCallback {
        void onCaptureRecordingDuration(int captureDeviceIndex, long duration);
    }

    public interface CaptureRecordingStartedCallback {
        void onCaptureRecordingStarted(int captureDeviceIndex);
    }

    public interface PlaybackCallback {
        /**
         * This stub never calls this method.
         */
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        /**
         * This stub never calls this method, unlike the SDK, which reports here when the first
         * frame of a timeline is shown.
         */
        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean hasError);
    }
}
