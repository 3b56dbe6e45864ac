// Stand-in for the Meicam SDK's preview view: shows the capture camera's preview once its surface
// exists. Timeline playback in this stand-in only moves the clock, so nothing is drawn for it.
package com.meicam.sdk;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class NvsLiveWindow extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean created;
    private int fillMode;

    public NvsLiveWindow(Context context) {
        this(context, null);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    /** Shows this camera's preview here, now or as soon as the surface is created. */
    void attach(Camera camera) {
        this.camera = camera;
        if (created) show();
    }

    private void show() {
        try {
            if (camera != null) camera.setPreviewDisplay(getHolder());
        } catch (IOException | RuntimeException ignored) { // the camera was released meanwhile
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        created = true;
        show();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        created = false;
    }
}
