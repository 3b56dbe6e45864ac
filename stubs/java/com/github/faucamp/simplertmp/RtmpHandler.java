// Stand-in for SimpleRtmp's RtmpHandler (com.github.faucamp.simplertmp): passes RTMP events from
// the publishing thread to the listener on the main thread.
package com.github.faucamp.simplertmp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketException;

public class RtmpHandler extends Handler {

    /**
     * The listener is held strongly here, while the library's RtmpHandler keeps only a weak
     * reference to it.
     */
    private final RtmpListener listener;

    public RtmpHandler(RtmpListener listener) {
        // Events always land on the main looper, while the library's handler uses the looper of
        // the thread that builds it.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void notifyRtmpConnecting(final String msg) {
        post(new Runnable() { public void run() { listener.onRtmpConnecting(msg); } });
    }

    public void notifyRtmpConnected(final String msg) {
        post(new Runnable() { public void run() { listener.onRtmpConnected(msg); } });
    }

    public void notifyRtmpVideoStreaming() {
        post(new Runnable() { public void run() { listener.onRtmpVideoStreaming(); } });
    }

    public void notifyRtmpAudioStreaming() {
        post(new Runnable() { public void run() { listener.onRtmpAudioStreaming(); } });
    }

    public void notifyRtmpStopped() {
        post(new Runnable() { public void run() { listener.onRtmpStopped(); } });
    }

    public void notifyRtmpDisconnected() {
        post(new Runnable() { public void run() { listener.onRtmpDisconnected(); } });
    }

    public void notifyRtmpVideoFpsChanged(final double fps) {
        post(new Runnable() { public void run() { listener.onRtmpVideoFpsChanged(fps); } });
    }

    public void notifyRtmpSocketException(final SocketException e) {
        post(new Runnable() { public void run() { listener.onRtmpSocketException(e); } });
    }

    public void notifyRtmpIOException(final IOException e) {
        post(new Runnable() { public void run() { listener.onRtmpIOException(e); } });
    }

    public void notifyRtmpIllegalArgumentException(final IllegalArgumentException e) {
        post(new Runnable() { public void run() { listener.onRtmpIllegalArgumentException(e); } });
    }

    public interface RtmpListener {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming();

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpDisconnected();

        void onRtmpVideoFpsChanged(double fps);

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpAudioBitrateChanged(double bitrate);

        void onRtmpSocketException(SocketException e);

        void onRtmpIOException(IOException e);

        void onRtmpIllegalArgumentException(IllegalArgumentException e);

        void onRtmpIllegalStateException(IllegalStateException e);
    }
}
