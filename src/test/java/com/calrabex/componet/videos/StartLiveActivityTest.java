/*
 * Robolectric tests for the screen that either starts a live room or posts a live notice,
 * depending on the videoType extra. pickCover and goLive are shared with the push tests. pickCover
 * answers the cover picker with a JPEG written during the run, and goLive adds a title and returns
 * the intent of the next screen. The tests check the order in which the form validates its fields,
 * the uploaded cover bytes, and the address the push screen receives.
 */
package com.calrabex.componet.videos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.calrabex.componet.videos.VideoPlayerActivityTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLiveActivityTest extends ShopTest {

    /**
     * videoType 1 opens the live-room form and 2 the notice form, as the button labels checked in
     * the tests show.
     */
    private StartLiveActivity open(int videoType) throws Exception {
        login();
        return start(StartLiveActivity.class, new Intent().putExtra("videoType", videoType));
    }

    /** Taps the cover; the host's picker hands back a JPEG the run made, which is then uploaded. */
    static File pickCover(Activity a) throws Exception {
        // Both permissions are granted so the tap opens the picker instead of the refusal toast
        // that pickAndUploadCover checks at its end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a, R.id.iv_add_pics);
        File img = new File(a.getCacheDir(), "cover.jpg");
        // A 64x36 red bitmap is compressed to JPEG at quality 90. The file only has to exist by
        // the time the picker result is delivered, so writing it after the click still works.
        Bitmap b = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(img)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity host = shadowOf(a);
        // The click must have started an activity for result, and it must be a chooser. Its intent
        // is then answered with RESULT_OK and the file's Uri.
        Intent picker = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        host.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // Lets the activity process the picked picture and run the upload before the result is
        // checked.
        settle();
        return img;
    }

    /** Starts a live room with a cover and a title; returns the screen StartLiveActivity opens. */
    static Intent goLive(StartLiveActivity a, String title) throws Exception {
        pickCover(a);
        type(a, R.id.ed_live_room_text, title);
        click(a, R.id.btn_start_live);
        return started();
    }

    /** J210: the picked cover shows and its bytes reach the server (upload_pic type 2). */
    @Test
    public void pickAndUploadCover() throws Exception {
        StartLiveActivity a = open(1);
        File img = pickCover(a);
        assertTrue(((ImageView) a.findViewById(R.id.iv_add_pics)).getDrawable() instanceof BitmapDrawable);
        // fileUrl is a private field, read by reflection, and it must point under the test
        // server's /img/up/ path.
        String url = ReflectionHelpers.getField(a, "fileUrl");
        assertTrue(url.startsWith(System.getProperty("shop.server") + "/img/up/"));
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            // Copies the stream chunk by chunk until read returns -1 at the end.
            for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
        }
        // The downloaded bytes must equal the JPEG on disk, byte for byte.
        assertArrayEquals(Files.readAllBytes(img.toPath()), got.toByteArray());
        // without the permissions the picker stays closed
        StartLiveActivity b = start(StartLiveActivity.class, new Intent().putExtra("videoType", 1));
        // CAMERA is denied after b starts but before the tap, so the tap meets the refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(b, R.id.iv_add_pics);
        assertEquals("拒绝无法使用", toast());
    }

    /** J211: a cover and a title open a live room and the push screen with its address. */
    @Test
    public void startLiveRoom() throws Exception {
        StartLiveActivity a = open(1);
        assertEquals("发起直播", text(a, R.id.btn_start_live));
        // With no title the button stays disabled; typing one enables it.
        assertFalse(a.findViewById(R.id.btn_start_live).isEnabled());
        type(a, R.id.ed_live_room_text, "新茶开箱");
        assertTrue(a.findViewById(R.id.btn_start_live).isEnabled());
        click(a, R.id.btn_start_live);
        // The cover is checked first, so a title alone is refused for the missing cover.
        assertEquals("请选择直播封面照片", toast());
        pickCover(a);
        // With the cover now set, clearing the title brings up the title message instead.
        type(a, R.id.ed_live_room_text, "");
        click(a, R.id.btn_start_live);
        assertEquals("请输入直播标题", toast());
        Intent push = goLive(a, "新茶开箱");
        assertEquals(PushCaptureActivity.class.getName(), push.getComponent().getClassName());
        String room = push.getStringExtra("roomId");
        // The roomId from the intent must be the last part of the rtmp pull address, whose host is
        // the loopback address.
        assertTrue(push.getStringExtra("pullUrl").matches("rtmp://127\\.0\\.0\\.1:\\d+/live/room" + room));
    }

    /** J212: a notice needs cover, content and start time, then is posted and the screen closes. */
    @Test
    public void postLiveNotice() throws Exception {
        StartLiveActivity a = open(2);
        assertEquals("发起预告", text(a, R.id.btn_start_live));
        type(a, R.id.ed_live_room_text, "秋茶品鉴预告");
        click(a, R.id.btn_start_live);
        assertEquals("请选择直播封面照片", toast());
        pickCover(a);
        click(a, R.id.btn_start_live);
        // For a notice the order is cover, content, then start time. Each click fills one more
        // field and meets the next message.
        assertEquals("请输入直播预告内容", toast());
        type(a, R.id.ed_live_content, "一起品秋茶");
        click(a, R.id.btn_start_live);
        assertEquals("请选择直播开始时间", toast());
        click(a, R.id.rl_start_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(shows(picker.getWindow().getDecorView(), "确定"));
        // Confirms whatever values the picker shows by default.
        clickText(picker.getWindow().getDecorView(), "确定");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The confirmed time must fall on tomorrow, checked by its yyyy-MM-dd prefix.
        assertTrue(text(a, R.id.tv_start_time).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime())));
        click(a, R.id.btn_start_live);
        assertEquals("直播预告发布成功", toast());
        // A successful post closes the screen.
        assertTrue(a.isFinishing());
    }

    static void clickText(android.view.View v, String text) {
        // Walks the tree depth-first and clicks every TextView whose text equals the given string,
        // not only the first. Unlike shows() in VideoPlayerActivityTest, it does not check
        // visibility.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) v.performClick();
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) clickText(((android.view.ViewGroup) v).getChildAt(i), text);
    }
}
