/*
 * Covers the card-money screen's three actions: recharge, receive and scan-to-transfer. The
 * receive test decodes the QR bitmap shown in the latest dialog with the ZXing reader. The scan
 * tests grant or withhold the camera permission and then start the scanner from the intent the
 * screen sent. They read the scanner's camera through reflection and push a synthetic NV21 preview
 * frame holding a freshly encoded QR code. The scanner's result is then handed back to the
 * card-money screen, which must open a card-money transfer already filled with that member's
 * phone.
 */
package com.calrabex.componet.usercenter.wallet;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;
import com.calrabex.R;
import com.calrabex.zxing.android.CaptureActivity;
import com.calrabex.zxing.encode.CodeCreator;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineKajinActivityTest extends WalletTest {

    /** J170: my card-money balance; the recharge row opens the recharge. */
    @Test
    public void viewCardMoney() throws Exception {
        login();
        MineKajinActivity a = start(MineKajinActivity.class);
        assertEquals("我的卡金", text(a, R.id.tv_common_title));
        assertEquals("5000.00", text(a, R.id.all_kajin_amount));
        click(a, R.id.rl_kajin_chongzhi);
        assertEquals(RechargeActivity.class.getName(), started().getComponent().getClassName());
    }

    /** J171: the receive row shows a QR code of my user name. */
    @Test
    public void showMyQrCode() throws Exception {
        login();
        click(start(MineKajinActivity.class), R.id.rl_kajin_shoukuan);
        // find() walks the dialog's view tree depth first and returns the first ImageView, so the
        // QR image must come before any other ImageView in that tree.
        ImageView v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class);
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, so the array needs width times
        // height entries.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns the luminance of those pixels into black and white before
        // QRCodeReader decodes them. The decoded text must equal the logged-in user name.
        assertEquals(USER, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
    }

    /** J172: the host's camera hands the scanner a frame holding another member's code; his transfer opens. */
    @Test
    public void scanToTransfer() throws Exception {
        login();
        MineKajinActivity a = start(MineKajinActivity.class);
        // The permission is granted before the click. Without it the screen only shows the refusal
        // toast that cameraDenied checks, and the scanner is never started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a, R.id.rl_kajin_saomatransfer);
        Intent scan = started();
        // The scanner is built from the exact intent the card-money screen sent, so receiveResult
        // can match the result to that request.
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner keeps its camera in a private field named camera, and reflection is the way
        // to reach that field here.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(c);
        // invokePreviewCallback delivers the frame as if the camera had produced it. The frame is
        // sized to the camera's preview size so its Y plane lines up with what the scanner
        // decodes.
        shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), CodeCreator.createQRCode("lisi")));
        // The scanner finishing shows that it decoded the frame and set a result.
        assertTrue(c.isFinishing());
        // Passing the scanner's result code and intent back to the card-money screen runs its
        // result handling, which should start the transfer.
        shadowOf(a).receiveResult(scan, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        MoneyTransferActivity t = next(MoneyTransferActivity.class);
        assertEquals(1, t.getIntent().getIntExtra("type", 0));
        assertEquals("13800000002", text(t, R.id.ed_phone));
        assertEquals("5000.00", text(t, R.id.tv_account));
    }

    /** J172: without the camera permission the scanner does not open. */
    @Test
    public void cameraDenied() throws Exception {
        login();
        click(start(MineKajinActivity.class), R.id.rl_kajin_saomatransfer);
        assertEquals("你拒绝了权限申请，可能无法打开相机扫码哟！", toast());
        // only the system permission request went out, not the scanner
        assertNull(started().getComponent());
    }

    /** An NV21 preview frame whose grey (Y) plane holds the picture, centred on white. */
    private static byte[] frame(Camera.Size size, Bitmap code) {
        // NV21 keeps a full-size Y plane followed by interleaved chroma at a quarter of the size.
        // For a 640x480 preview that is 307200 plus 153600 bytes, which is width times height
        // times 3 / 2.
        byte[] f = new byte[size.width * size.height * 3 / 2];
        // Filling every byte with 0xff makes the whole Y plane white, which gives the code its
        // white border.
        Arrays.fill(f, (byte) 0xff);
        // The offsets centre the code. For example, a 640-wide frame and a 400-wide code give x0 =
        // 120. The code must fit inside the frame, or the offsets turn negative.
        int x0 = (size.width - code.getWidth()) / 2, y0 = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++) f[(y0 + y) * size.width + x0 + x] = (byte) code.getPixel(x, y);
        return f;
    }
}
