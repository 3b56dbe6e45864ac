/*
 * Robolectric tests for the live push screen. Each test opens a room through
 * StartLiveActivityTest.goLive, sets the permissions, and then starts PushCaptureActivity with the
 * intent that screen produced. The @Before method gives the host two cameras. The tests check the
 * push toasts, which camera was opened, that the camera is released on close, and the on-screen
 * controls.
 */
package com.calrabex.componet.videos;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.huawei.publishsdk.HWCameraSurfaceView;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calrabex.componet.videos.LiveFagmentTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushCaptureActivityTest extends ShopTest {

    /**
     * All five permissions are granted when pushing is allowed; the denied run removes only
     * RECORD_AUDIO.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /** The host has a back and a front camera. */
    @Before
    public void cameras() {
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // facing 0 is the back camera and 1 the front one, matching the ids checked through
            // getLastOpenedCameraId.
            info.facing = i;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(i, info);
        }
    }

    /** Opens a live room through StartLiveActivity and starts the push screen it asks for. */
    private PushCaptureActivity push(boolean granted) throws Exception {
        login();
        // videoType 1 selects a live room rather than a notice.
        Intent push = StartLiveActivityTest.goLive(start(StartLiveActivity.class, new Intent().putExtra("videoType", 1)), "新茶开箱");
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PushCaptureActivity a = start(PushCaptureActivity.class, push);
        // Settles up to ten times, stopping once the frame-rate toast has appeared. Because the
        // granted flag is part of the loop condition, the denied run does not loop at all.
        for (int i = 0; i < 10 && granted && !ShadowToast.showedToast("帧率:15f/s"); i++) settle();
        return a;
    }

    /** J213: the camera previews and the stream goes to the push address; without permissions nothing starts. */
    @Test
    public void broadcastLive() throws Exception {
        PushCaptureActivity a = push(true);
        assertTrue(ShadowToast.showedToast("正在推流"));
        assertTrue(ShadowToast.showedToast("推流成功"));
        assertEquals("帧率:15f/s", text(a, R.id.tv_frame_rate));
        // Id 1 is the front camera, the one the push starts with.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Clears the toast history so the checks after the denied run see only that run's toasts.
        ShadowToast.reset();
        push(false);
        assertEquals("拒绝无法使用", toast());
        assertFalse(ShadowToast.showedToast("正在推流"));
    }

    /** J214: ending the broadcast stops the push, releases the camera and closes the room, which then shows as a playback. */
    @Test
    public void endLiveBroadcast() throws Exception {
        PushCaptureActivity a = push(true);
        // The camera held by the view is a private field, so it is read by reflection to check
        // afterwards that it was released.
        Field held = HWCameraSurfaceView.class.getDeclaredField("camera");
        held.setAccessible(true);
        Camera camera = (Camera) held.get(a.findViewById(R.id.glsurfaceview_camera));
        click(a, R.id.iv_live_push_close);
        assertTrue(ShadowToast.showedToast("推流停止"));
        assertTrue(ShadowToast.showedToast("关闭成功"));
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(a.isFinishing());
        AnchorHomeActivity home = start(AnchorHomeActivity.class, new Intent().putExtra("anchorId", 10001).putExtra("type", 1));
        // After closing, the member's home (anchor 10001) lists no live room on tab 0, while tab 2
        // holds the closed room as a playback under the title passed to goLive.
        assertEquals(0, AnchorHomeActivityTest.tab(home, 0).getAdapter().getItemCount());
        RecyclerView playbacks = AnchorHomeActivityTest.tab(home, 2);
        assertEquals(1, playbacks.getAdapter().getItemCount());
        assertEquals("新茶开箱", rowText(playbacks, 0, R.id.tv_video_title));
    }

    /** J215: camera and encoder switches, barrage list, clarity label and chat box. */
    @Test
    public void pushControls() throws Exception {
        PushCaptureActivity a = push(true);
        click(a, R.id.switchFacingLayout);
        // Switching moves from the front camera (1) to the back one (0), after which the flash
        // control is disabled.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(a.findViewById(R.id.flashLayout).isEnabled());
        click(a, R.id.switchEncoderLayout);
        // Each click toggles the encoder: the first switches to software encoding, the second back
        // to hardware.
        assertEquals("编码 状态：软编码", toast());
        click(a, R.id.switchEncoderLayout);
        assertEquals("编码 状态：硬编码", toast());
        click(a, R.id.iv_barrage);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_barrage_list).getVisibility());
        click(a, R.id.iv_barrage);
        assertEquals(View.GONE, a.findViewById(R.id.rv_barrage_list).getVisibility());
        click(a, R.id.iv_hd);
        // The clarity is chosen in the most recent dialog, and the choice shows up in tv_clarity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_high_definition).performClick();
        assertEquals("清晰度:高清", text(a, R.id.tv_clarity));
        click(a, R.id.iv_chat);
        // Sending with the chat box left empty only shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_barrage).performClick();
        assertEquals("输入的信息不能为空", toast());
    }
}
