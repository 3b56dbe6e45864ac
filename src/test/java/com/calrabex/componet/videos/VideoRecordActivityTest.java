/*
 * Robolectric tests for the short-video recorder, using four shadows for the host's media classes.
 * Camcorder writes a file whose size grows with recording time. HostRetriever and HostExtractor
 * read back metadata, frames and samples derived from such files, and HostCamera adds focus, flash
 * and zoom parameters. Before each test, host() resets the cameras, the permissions, the streaming
 * engine and the recording folders, so recorded() counts only that test's files. Time is advanced
 * with idleFor on the main looper, which segment() uses between its two taps.
 */
package com.calrabex.componet.videos;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.meicam.sdk.NvsStreamingContext;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = {VideoRecordActivityTest.Camcorder.class, VideoRecordActivityTest.HostRetriever.class,
        VideoRecordActivityTest.HostExtractor.class, VideoRecordActivityTest.HostCamera.class})
public class VideoRecordActivityTest extends ShopTest {

    /** The host's camcorder: a recording is written to its file, 10 bytes a millisecond. */
    @Implements(MediaRecorder.class)
    public static class Camcorder extends ShadowMediaRecorder {
        /**
         * Uptime in milliseconds at start(); stop() measures the recording from it.
         */
        private long started;

        @Implementation
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void stop() {
            super.stop();
            // Writes ten bytes per elapsed millisecond, so a 1500 ms recording gives 15000 bytes.
            // The byte values depend on the start time, so two recordings differ.
            byte[] data = new byte[(int) (SystemClock.uptimeMillis() - started) * 10];
            for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31 + started);
            // The data goes to the output path the app set, after the base stop() has run.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The host's reader of such files: 1280x720 turned 90°, as long as the bytes say, a picture at every time. */
    @Implements(MediaMetadataRetriever.class)
    public static class HostRetriever extends ShadowMediaMetadataRetriever {
        private File file;

        @Implementation
        protected void setDataSource(String path) {
            // Only the path is kept; the other methods look at the file each time, so its current
            // size counts.
            file = new File(path);
        }

        @Implementation
        protected String extractMetadata(int key) {
            // A missing file yields no metadata for any key.
            if (!file.exists()) return null;
            // The values line up with the key list below: width, height, rotation, and duration in
            // ms computed as size / 10, so 15000 bytes give 1500.
            String[] v = {"1280", "720", "90", String.valueOf(file.length() / 10)};
            int i = Arrays.asList(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, MediaMetadataRetriever.METADATA_KEY_DURATION).indexOf(key);
            // Any key outside the four gives null.
            return i < 0 ? null : v[i];
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            // A frame exists for any time up to the file's duration in microseconds, which is size
            // * 100; for example, 15000 bytes allow times up to 1500000 µs.
            return file.exists() && timeUs <= file.length() * 100 ? Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888) : null;
        }

        @Implementation
        protected Bitmap getFrameAtTime() {
            // Same as asking for time 0 with option 0.
            return getFrameAtTime(0, 0);
        }
    }

    /** The host's demuxer: one video track whose samples are the file's bytes. */
    @Implements(MediaExtractor.class)
    public static class HostExtractor extends ShadowMediaExtractor {
        @Implementation
        protected void setDataSource(String path) {
            try {
                // Registers one avc 1280x720 track whose sample data is the file's whole content.
                // It is registered before the base setDataSource runs, so that call finds it.
                addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 1280, 720), Files.readAllBytes(new File(path).toPath()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            super.setDataSource(path);
        }
    }

    /** The host's cameras have autofocus and zoom, the back one a torch. */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        /**
         * The shadow whose getParameters ran last; tests read and change the current camera's
         * parameters through it.
         */
        static HostCamera last;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters p = super.getParameters();
            // The host marker stops these values from being set again on a parameters object that
            // already has them, so changes the app makes, such as to the flash mode, are not
            // undone.
            if (p.get("host") == null) {
                p.set("host", "1");
                p.set("focus-mode-values", "auto,continuous-video");
                // Only camera 0, the back one, lists torch; any other camera offers only off.
                p.set("flash-mode-values", getLastOpenedCameraId() == 0 ? "off,torch" : "off");
                p.set("zoom-supported", "true");
                p.set("max-zoom", "10");
            }
            last = this;
            return p;
        }
    }

    /** A back and a front camera, the permissions granted, a fresh engine. */
    @Before
    public void host() {
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // facing 0 for the back camera and 1 for the front camera.
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Closes any streaming context left by an earlier test so the activity creates a new one.
        NvsStreamingContext.close();
        for (String dir : new String[]{"Record", "Compile"}) {
            File[] old = new File(Environment.getExternalStorageDirectory(), "NvStreamingSdk/" + dir).listFiles();
            // Deletes files left from earlier runs so recorded() counts only this test's output; a
            // folder that does not exist gives null and is skipped.
            if (old != null) for (File f : old) f.delete();
        }
        // Sets the simulated frame interval to 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs everything that falls due in that time;
        // Camcorder's SystemClock.uptimeMillis moves with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Records one segment of about that length. */
    static void segment(VideoRecordActivity a, long ms) throws Exception {
        // The same button first starts and then stops a segment.
        click(a, R.id.startRecordingImage);
        idleFor(ms);
        click(a, R.id.startRecordingImage);
    }

    static File[] recorded(String ext) {
        // Returns null, not an empty array, if the folder does not exist.
        return new File(Environment.getExternalStorageDirectory(), "NvStreamingSdk/Record").listFiles((d, n) -> n.endsWith(ext));
    }

    /** J216: a segment is written to its file, a photo is saved, and delete removes the last one. */
    @Test
    public void recordSegmentsAndPhotos() throws Exception {
        VideoRecordActivity a = start(VideoRecordActivity.class);
        segment(a, 1500);
        // startText counts the pieces taken so far, here one segment.
        assertEquals("1", text(a, R.id.startText));
        assertEquals(1, recorded(".mp4").length);
        // 1500 ms at ten bytes a millisecond is about 15000 bytes, and 15000 / 10000.0 = 1.5,
        // which must hold within 0.1.
        assertEquals(1.5, recorded(".mp4")[0].length() / 10000.0, 0.1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.recordTime).getVisibility());

        click(a, R.id.type_picture_btn);
        click(a, R.id.startRecordingImage);
        // Gives the capture 100 ms to produce the preview.
        idleFor(100);
        assertTrue(((ImageView) a.findViewById(R.id.picture_image)).getDrawable() instanceof BitmapDrawable);
        click(a, R.id.picture_ok);
        // Accepting the photo raises the count to 2 and saves one jpg alongside the mp4.
        assertEquals("2", text(a, R.id.startText));
        assertEquals(1, recorded(".jpg").length);
        assertEquals(1, recorded(".mp4").length);

        // Delete removes the last piece, which is the photo, and leaves the segment in place.
        click(a, R.id.delete);
        assertEquals("1", text(a, R.id.startText));
        assertEquals(0, recorded(".jpg").length);
        assertEquals(1, recorded(".mp4").length);
        // a cancelled photo leaves nothing behind
        click(a, R.id.startRecordingImage);
        idleFor(100);
        click(a, R.id.picture_cancel);
        assertEquals(0, recorded(".jpg").length);
        assertEquals(1, recorded(".mp4").length);
    }

    /** J217: switch camera, flash, zoom and tap to focus act on the host camera. */
    @Test
    public void cameraControls() throws Exception {
        VideoRecordActivity a = start(VideoRecordActivity.class);
        // The recorder opens the back camera first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(a, R.id.flashLayout);
        assertEquals("torch", HostCamera.last.getParameters().getFlashMode());
        click(a, R.id.flashLayout);
        assertEquals("off", HostCamera.last.getParameters().getFlashMode());
        // Zoom is set to 5 directly on the parameters, and the zoom control must bring it back to
        // 0.
        HostCamera.last.getParameters().setZoom(5);
        click(a, R.id.zoomLayout);
        assertEquals(0, HostCamera.last.getParameters().getZoom());

        View window = a.findViewById(R.id.nv_lives_view);
        // A down event in the middle of the preview acts as a tap to focus.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, window.getWidth() / 2f, window.getHeight() / 2f, 0));
        assertTrue(HostCamera.last.hasRequestedAutoFocus());

        click(a, R.id.switchFacingLayout);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The front camera's parameters list only off for flash, and there the flash control is
        // disabled; back on the back camera it is enabled again.
        assertFalse(a.findViewById(R.id.flashLayout).isEnabled());
        click(a, R.id.switchFacingLayout);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(a.findViewById(R.id.flashLayout).isEnabled());
    }

    /** J218: next hands the recorded clips to the publishing screen; with nothing recorded it stays. */
    @Test
    public void goOnToPublishing() throws Exception {
        VideoRecordActivity a = start(VideoRecordActivity.class);
        click(a, R.id.next);
        // With no segment recorded, next starts nothing.
        assertEquals(null, started());
        segment(a, 1000);
        click(a, R.id.next);
        Intent next = started();
        assertEquals(VideoUploadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("start_activity_from_capture", false));
        // The 1000 ms segment gives a 10000-byte file, and the timeline's duration divided by
        // 1000000, with integer truncation, must be 1.
        assertEquals(1, com.calrabex.componet.videos.utils.TimeLineUtils.createTimeLine().getDuration() / 1000000);
    }
}
