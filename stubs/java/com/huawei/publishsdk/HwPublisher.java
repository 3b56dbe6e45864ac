// Stand-in for the live-push SDK's publisher (com.huawei.publishsdk): shows the host camera in the
// camera view, holds the microphone while audio is on, and connects to the RTMP server of the
// publish address, reporting through the RtmpHandler. It sends no audio or video over the link.
package com.huawei.publishsdk;

import android.app.Activity;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;

import com.github.faucamp.simplertmp.RtmpHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Most setters only store their value in this stub: the output resolution, GOP, HD mode, send
 * type, hard or soft encoder choice and record handler are never read again, so they change
 * nothing here, unlike the SDK, where these settings set up its encoder and recording. The preview
 * size only picks the supported camera size whose area is closest to it, and the frame rate is
 * only reported through the RtmpHandler. The camera is opened by the first startPublish, using the
 * front camera unless switchCameraFace chose another.
 */
public class HwPublisher {

    private final Activity activity;
    private final HWCameraSurfaceView view;
    private HwEncodeHandler encodeHandler;
    private RtmpHandler rtmpHandler;
    private HwRecordHandler recordHandler;
    private int previewWidth = 1280, previewHeight = 720, outputWidth, outputHeight, gop, fps = 15, sendType;
    private boolean hdMode, softEncoder;
    private int cameraId = -1;
    private Camera camera;
    private AudioRecord audio;
    private volatile Socket socket;

    /** The code passes null and false for the last two; neither changes what this stand-in does. */
    public HwPublisher(Activity activity, HWCameraSurfaceView view, Object config, boolean flag) {
        this.activity = activity;
        this.view = view;
    }

    public void setEncodeHandler(HwEncodeHandler handler) {
        encodeHandler = handler;
    }

    public void setRtmpHandler(RtmpHandler handler) {
        rtmpHandler = handler;
    }

    public void setRecordHandler(HwRecordHandler handler) {
        recordHandler = handler;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setOutputResolution(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setVideoHDMode() {
        hdMode = true;
    }

    public void setVgop(int gop) {
        this.gop = gop;
    }

    public void setVfps(int fps) {
        this.fps = fps;
    }

    public void setSendType(int type) {
        sendType = type;
    }

    public void startAudioRecord() {
        if (audio != null) return;
        try {
            int size = Math.max(4096, AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            audio = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            audio.startRecording();
        } catch (IllegalArgumentException e) {
            audio = null;
            if (encodeHandler != null) encodeHandler.notifyEncodeIllegalArgumentException(e);
        } catch (RuntimeException e) { // no microphone
            audio = null;
        }
    }

    public void stopAudioRecord() {
        if (audio == null) return;
        try {
            audio.stop();
        } catch (RuntimeException ignored) {
        }
        audio.release();
        audio = null;
    }

    /** Starts the camera preview, then connects to rtmp://host[:port]/... on a worker thread. */
    public void startPublish(final String url) {
        if (camera == null) openCamera(cameraId >= 0 ? cameraId : frontCamera());
        if (socket != null || rtmpHandler == null) return;
        final Socket s = new Socket();
        socket = s;
        final boolean withAudio = audio != null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                rtmpHandler.notifyRtmpConnecting("连接中");
                try {
                    Uri uri = Uri.parse(url);
                    if (!"rtmp".equals(uri.getScheme()) || uri.getHost() == null) {
                        throw new IllegalArgumentException("推流地址无效: " + url);
                    }
                    s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 5000);
                    rtmpHandler.notifyRtmpConnected(url);
                    rtmpHandler.notifyRtmpVideoStreaming();
                    if (withAudio) rtmpHandler.notifyRtmpAudioStreaming();
                    rtmpHandler.notifyRtmpVideoFpsChanged(fps);
                    // Holds the link until the server closes it or stopPublish closes the socket.
                    while (s.getInputStream().read() >= 0) ;
                    if (socket == s) rtmpHandler.notifyRtmpDisconnected();
                } catch (IllegalArgumentException e) {
                    rtmpHandler.notifyRtmpIllegalArgumentException(e);
                } catch (SocketException e) {
                    if (socket == s) rtmpHandler.notifyRtmpSocketException(e);
                } catch (IOException e) {
                    if (socket == s) rtmpHandler.notifyRtmpIOException(e);
                }
            }
        }).start();
    }

    public void stopPublish() {
        Socket s = socket;
        if (s == null) return;
        socket = null;
        try {
            s.close();
        } catch (IOException ignored) {
        }
        rtmpHandler.notifyRtmpStopped();
    }

    /** Nothing is recorded to a file by this stand-in, so there is no recording to stop. */
    public void stopRecord() {
    }

    public int getCamraId() {
        return cameraId;
    }

    public void switchCameraFace(int id) {
        stopCamera();
        openCamera(id);
    }

    public boolean isSoftEncoder() {
        return softEncoder;
    }

    public void switchToHardEncoder() {
        softEncoder = false;
    }

    public void switchToSoftEncoder() {
        softEncoder = true;
    }

    public void stopCamera() {
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
        view.attach(null);
    }

    public void release() {
        stopPublish();
        stopAudioRecord();
        stopCamera();
    }

    private static int frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return i;
        }
        return 0;
    }

    private void openCamera(int id) {
        if (Camera.getNumberOfCameras() == 0) return;
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) { // in use or not allowed
            return;
        }
        cameraId = id;
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size.width * size.height - previewWidth * previewHeight)
                    < Math.abs(best.width * best.height - previewWidth * previewHeight)) best = size;
        }
        if (best != null) params.setPreviewSize(best.width, best.height);
        camera.setParameters(params);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360);
        view.attach(camera);
        camera.startPreview();
    }
}
