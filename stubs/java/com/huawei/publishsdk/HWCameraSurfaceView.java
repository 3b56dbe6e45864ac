// Stand-in for the live-push SDK's camera view (com.huawei.publishsdk): shows the publisher's
// camera preview once its surface exists.
package com.huawei.publishsdk;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class HWCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean created;

    public HWCameraSurfaceView(Context context) {
        this(context, null);
    }

    public HWCameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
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
