/*
 * Builds its screen in code: a SurfaceView under a back label and a hint. The camera is opened in
 * onResume and released in onPause, while the surface arrives separately through the holder
 * callbacks. Whichever of the two comes second calls startPreview, so preview starts only once
 * both the camera and the holder exist. Each preview frame goes to onPreviewFrame and is tried
 * with the shared MultiFormatReader. The first successful decode stops further frames and ends the
 * activity with the result.
 */
package com.calrabex.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrabex.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

/**
 * Camera scanner: every preview frame is decoded with ZXing until one holds a code. The text is
 * returned with RESULT_OK under "codedContent" and a small grey picture of the frame under
 * "codedBitmap". The caller asks for the camera permission first.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String CODED_CONTENT = "codedContent";
    private static final String CODED_BITMAP = "codedBitmap";
    /**
     * Longest side, in pixels, allowed for the returned picture.
     */
    private static final int THUMB_MAX = 256;

    /**
     * One reader reused for every frame and reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> finish());
        root.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setPadding(pad, pad, pad, pad * 3);
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera cannot be opened; either case ends the screen.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtil.Companion.toast(this, "打开相机失败");
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when the device lists it; otherwise the default focus mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Rotates only the on-screen preview for portrait; the frame bytes given to onPreviewFrame
        // keep the sensor's orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // If the surface already exists, as when coming back from a pause, preview starts here;
        // otherwise surfaceCreated starts it.
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared and preview stopped before release; the null field tells
            // onResume and onPreviewFrame that there is no camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            ToastUtil.Companion.toast(this, "打开相机失败");
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Kept so onResume can start preview when the camera opens after the surface exists.
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so a later onResume does not point preview at a destroyed surface.
        holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A null camera means onPause has already run, so the frame is ignored.
        if (camera == null || data == null) {
            return;
        }
        // Preview size is read from the camera parameters for each frame to interpret the bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The Y plane that leads an NV21 frame is the grey picture ZXing reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            // The HybridBinarizer turns the grey values into black and white. decodeWithState
            // reuses the reader's set-up instead of rebuilding it for each frame.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame; the next frame tries again.
            return;
        } finally {
            reader.reset();
        }
        // Callbacks stop at once, so a later frame cannot deliver a second result before finish
        // takes effect.
        camera.setPreviewCallback(null);
        Intent intent = new Intent();
        intent.putExtra(CODED_CONTENT, result.getText());
        intent.putExtra(CODED_BITMAP, thumbnail(source));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Half-size grey picture of the frame, scaled down so it fits in the result intent.
     */
    private static Bitmap thumbnail(PlanarYUVLuminanceSource source) {
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), width, height, Bitmap.Config.ARGB_8888);
        // Shrinks so the longer side is at most 256. A 640x480 frame gives a 320x240 thumbnail, so
        // the scale is 0.8 and the result is 256x192.
        float scale = Math.min(1f, (float) THUMB_MAX / Math.max(width, height));
        if (scale < 1f) {
            // Math.max(1, …) keeps a very thin picture from scaling to zero pixels, which
            // createScaledBitmap rejects.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
                    Math.max(1, (int) (height * scale)), true);
        }
        return bitmap;
    }
}
