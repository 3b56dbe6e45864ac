/*
 * Drives the video publishing screen under Robolectric. open() records two segments through
 * VideoRecordActivityTest's helpers, taps next and starts VideoUploadActivity with the intent that
 * tap produced, then waits for the compile toast. compileAndPreview checks that the compiled file
 * is the byte-for-byte join of the segment files, largest first, and that the preview plays.
 * publishVideo publishes, collects the two SyncUploadService intents, runs each service by hand,
 * and reads the stored bytes back from the server named by the shop.server property. The segments
 * list is filled by open() and read afterwards, so every test must call open() first.
 */
package com.calrabex.componet.videos;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.service.SyncUploadService;
import com.meicam.sdk.NvsStreamingContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calrabex.componet.videos.VideoPlayerActivityTest.shows;
import static com.calrabex.componet.videos.VideoRecordActivityTest.segment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers VideoRecordActivityTest's shadow classes, so recording and media reads in both
 * activities run against them rather than the real Android classes.
 */
@Config(shadows = {VideoRecordActivityTest.Camcorder.class, VideoRecordActivityTest.HostRetriever.class,
        VideoRecordActivityTest.HostExtractor.class, VideoRecordActivityTest.HostCamera.class})
public class VideoUploadActivityTest extends ShopTest {

    // Holds the recorded files in the order the compiled file is expected to contain them; each
    // test instance starts with an empty list.
    private final List<File> segments = new ArrayList<>();

    /** Records two segments and goes on to publishing, as VideoRecordActivity does; the compile runs. */
    private VideoUploadActivity open() throws Exception {
        new VideoRecordActivityTest().host();
        VideoRecordActivity rec = start(VideoRecordActivity.class);
        segment(rec, 1500);
        segment(rec, 800);
        for (File f : VideoRecordActivityTest.recorded(".mp4")) segments.add(f);
        // Sorts by file size, largest first; compileAndPreview compares the compiled file with the
        // segments joined in exactly this order.
        segments.sort((x, y) -> Long.compare(y.length(), x.length()));
        click(rec, R.id.next);
        // started() gives the intent the next tap launched, so the upload activity gets the same
        // extras VideoRecordActivity passed it.
        VideoUploadActivity a = start(VideoUploadActivity.class, started());
        // Polls at most 20 settle() rounds for the compile toast and returns even if it never
        // appears, leaving the assertion to the test.
        for (int i = 0; i < 20 && !ShadowToast.showedToast("视频生成成功"); i++) settle();
        return a;
    }

    private static File compiled() {
        // listFiles returns null when the Compile folder does not exist; the filter keeps only
        // .mp4 names.
        File[] f = new File(Environment.getExternalStorageDirectory(), "NvStreamingSdk/Compile").listFiles((d, n) -> n.endsWith(".mp4"));
        // Returns null when nothing was compiled, so a caller's compiled().toPath() then fails
        // with a NullPointerException rather than a byte mismatch.
        return f == null || f.length == 0 ? null : f[0];
    }

    /** J219: the segments are compiled into one file, which the preview plays. */
    @Test
    public void compileAndPreview() throws Exception {
        VideoUploadActivity a = open();
        assertTrue(ShadowToast.showedToast("视频生成成功"));
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        // Expected output: the segment files appended in the list's order, with no container
        // rewriting.
        for (File f : segments) both.write(Files.readAllBytes(f.toPath()));
        assertArrayEquals(both.toByteArray(), Files.readAllBytes(compiled().toPath()));
        assertEquals("发布视频", text(a, R.id.tv_title));
        // Gives the preview time to start before the streaming engine's state is read.
        VideoRecordActivityTest.idleFor(500);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, NvsStreamingContext.getInstance().getStreamingEngineState());
        assertEquals("00分02秒", text(a, R.id.totalDuration));
    }

    /** J220: publishing creates the asset, the service uploads the video and its cover with progress, the server keeps the bytes. */
    @Test
    public void publishVideo() throws Exception {
        VideoUploadActivity a = open();
        type(a, R.id.ed_video_title, "春茶开采");
        click(a, R.id.btn_publish_video);
        List<Intent> services = new ArrayList<>();
        // Each round settles once, then drains every service intent started so far; it stops after
        // 20 rounds or once two intents are collected.
        for (int i = 0; i < 20 && services.size() < 2; i++) {
            settle();
            Intent s;
            while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) services.add(s);
        }
        // The test takes the first intent as the video and the second as the cover.
        assertEquals(2, services.size());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog already shows 1% before either service has run.
        assertTrue(shows(progress.getWindow().getDecorView(), "1%"));
        for (Intent s : services) {
            assertEquals(SyncUploadService.class.getName(), s.getComponent().getClassName());
            // Robolectric records started services without running them, so each intent is
            // replayed through a built service's onStartCommand with startId 1.
            Robolectric.buildService(SyncUploadService.class, s).create().startCommand(0, 1);
        }
        for (int i = 0; i < 20 && !ShadowToast.showedToast("发布成功"); i++) settle();
        assertTrue(ShadowToast.showedToast("发布成功"));
        Intent video = services.get(0);
        // The video's stored location is rebuilt from the intent's bucket and objectKey extras
        // under the server's /obs/ path.
        URL stored = new URL(System.getProperty("shop.server") + "/obs/" + video.getStringExtra("bucket") + "/" + video.getStringExtra("objectKey"));
        assertArrayEquals(Files.readAllBytes(compiled().toPath()), read(stored));
        // The cover is checked by comparing the local file named in the intent with what its
        // uploadUrl now serves.
        assertArrayEquals(Files.readAllBytes(new File(services.get(1).getStringExtra("file")).toPath()),
                read(new URL(services.get(1).getStringExtra("uploadUrl"))));
    }

    // Reads the whole response in 8 KB chunks; read returns -1 at end of stream, which ends the
    // loop.
    private static byte[] read(URL url) throws Exception {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
        }
        return got.toByteArray();
    }
}
