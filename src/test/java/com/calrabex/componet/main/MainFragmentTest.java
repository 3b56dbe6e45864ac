/*
 * Tests MainActivity's home tab against the server's data. home() starts the activity and clears
 * one queued start, so each test sees only the intents its own taps launch, and assertStarted
 * checks their target class. The tests cover loading and refreshing, opening goods, the cart,
 * search, notices and picture pages, and the QR scanner. For the scanner, the frame helper builds
 * a camera frame that shows a QR code.
 */
package com.calrabex.componet.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.bean.ShopCarResult;
import com.calrabex.componet.shopcar.SearchActivity;
import com.calrabex.componet.shopcar.ShopActivity;
import com.calrabex.componet.shopcar.http.ShopModel;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.usercenter.AboutUsActivity;
import com.calrabex.componet.usercenter.AboutUsActivityTest;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.zxing.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab of MainActivity. */
public class MainFragmentTest extends ShopTest {

    /**
     * started() takes one queued start off the queue, if there is one, so later calls see only
     * what the test's taps launch.
     */
    private MainActivity home() throws Exception {
        MainActivity main = start(MainActivity.class);
        started();
        return main;
    }

    /**
     * The cell at position must be laid out; otherwise findViewHolderForAdapterPosition returns
     * null and reading itemView throws.
     */
    private static View goods(Activity main, int position) {
        RecyclerView grid = main.findViewById(R.id.rv_main_good);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only the target class name is compared; callers check extras and actions themselves.
     */
    static void assertStarted(Class<?> cls, Intent next) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    /** J7: banner, entries, notice ticker and best sellers come from the server; pulling down loads them again. */
    @Test
    public void homeShowsServerDataAndRefreshes() throws Exception {
        MainActivity main = home();
        ViewGroup ticker = main.findViewById(R.id.ver_text);
        // The ticker holds one TextView per notice: six children, with the first notice in child
        // 0.
        assertEquals(6, ticker.getChildCount());
        assertEquals("春茶季全场满300减30", ((TextView) ticker.getChildAt(0)).getText().toString());
        RecyclerView grid = main.findViewById(R.id.rv_main_good);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("云南鲜花饼礼盒", ((TextView) goods(main, 0).findViewById(R.id.tv_main_good_name)).getText().toString());
        assertTrue(main.findViewById(R.id.adv_banner).isShown());

        // autoRefresh returns true when the pull-down starts; the loading dialog shows at once and
        // closes only after settle lets the replies land.
        assertTrue(((SmartRefreshLayout) main.findViewById(R.id.refresh_main)).autoRefresh());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        settle();
        assertFalse(loading.isShowing());
        RecyclerView rv = main.findViewById(R.id.rv_main);
        // After the reload, rv_main has four items and the ticker still has six children, so the
        // refresh replaced the data instead of appending to it.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(6, ((ViewGroup) main.findViewById(R.id.ver_text)).getChildCount());
    }

    /** J8: a best seller opens its goods page. */
    @Test
    public void openHomeGoods() throws Exception {
        goods(home(), 1).performClick();
        Intent next = started();
        assertStarted(GoodsDetailActivity.class, next);
        assertEquals(18, next.getIntExtra("goodId", 0));
    }

    /** J9: a guest is sent to login; a member's tap puts one of the item in the cart. */
    @Test
    public void addHomeGoodsToCart() throws Exception {
        // As a guest, the add button only toasts and starts LoginActivity with type 5; after
        // login() the same tap on a newly started home screen adds the item.
        goods(home(), 0).findViewById(R.id.rl_good_add_shop).performClick();
        assertEquals("请先登录", toast());
        Intent next = started();
        assertStarted(LoginActivity.class, next);
        assertEquals(5, next.getIntExtra("type", 0));

        login();
        goods(home(), 0).findViewById(R.id.rl_good_add_shop).performClick();
        settle();
        assertEquals("加入购物车成功", toast());
        // The cart is read straight from the server with the saved token, so the check does not
        // rely on any cart screen: the first goods of the first store must be cell 0's item, with
        // quantity 1.
        ShopCarResult cart = new ShopModel().getShopCar(SharedPreferencesUtil.getToken()).blockingFirst().getResult();
        ShopCarResult.CartValBean.GoodsBean item = cart.getCart_val().get(0).getGoods().get(0);
        assertEquals("云南鲜花饼礼盒", item.getGoods_name());
        assertEquals(1, item.getGoods_num());
    }

    /** J10: the scanner reads a store's QR code off a camera frame, and that store opens. */
    @Test
    public void scanStoreCode() throws Exception {
        // The camera permission is granted before launch, so the scan button opens CaptureActivity
        // instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home();
        click(main, R.id.img_scan);
        // The scanner is started for a result. Its intent is kept to build CaptureActivity and to
        // send the result back, and the plain start queue is read once so that entry is checked
        // and removed.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertStarted(CaptureActivity.class, started());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The private camera field is read by reflection to get the preview size, so the built
        // frame has the size the decoder expects.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One preview frame holding a store URL must decode and finish the scanner. receiveResult
        // then hands its result code and intent to MainActivity, as the framework would.
        shadowOf(camera).invokePreviewCallback(frame("http://store.example/home/store/index/store_id/2", size.width, size.height));
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        Intent next = started();
        assertStarted(ShopActivity.class, next);
        // 2 matches the store_id/2 tail of the scanned URL.
        assertEquals(2, next.getIntExtra("Store_Id", 0));
        ShopActivity shop = start(ShopActivity.class, next);
        assertEquals("普洱老树茶旗舰店", text(shop, R.id.tv_shop_name));
    }

    /** J10: without the camera permission the scanner does not open. */
    @Test
    public void scanNeedsCamera() throws Exception {
        // Without the permission, the tap toasts and queues only the permission request intent;
        // the null from the second started() shows that no scanner opened.
        click(home(), R.id.img_scan);
        assertEquals("你拒绝了权限申请，可能无法打开相机扫码哟！", toast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        assertNull(started());
    }

    /** An NV21 camera frame showing the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The matrix is sized to the frame, so each matrix cell maps to one luma byte.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 is a full Y plane followed by interleaved V/U at a quarter of its size, so
        // width*height*3/2 bytes in all (640x480 gives 460800). Filling with 128 leaves the chroma
        // without colour.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
        return frame;
    }

    /** J11: the search bar opens search. */
    @Test
    public void openSearch() throws Exception {
        click(home(), R.id.ll_main_search);
        assertStarted(SearchActivity.class, started());
    }

    /** J12: a ticker notice opens with its title, and its body comes from the server. */
    @Test
    public void readNoticeFromTicker() throws Exception {
        MainActivity main = home();
        ((ViewGroup) main.findViewById(R.id.ver_text)).getChildAt(2).performClick();
        Intent next = started();
        assertStarted(AnnouncementActivity.class, next);
        assertEquals(3, next.getIntExtra("ac_id", 0));
        AnnouncementActivity notice = start(AnnouncementActivity.class, next);
        assertEquals("茶票兑换茶币比例调整", text(notice, R.id.top_title));
        assertEquals("即日起茶票兑换茶币比例调整为 1:0.8。", text(notice, R.id.tv_about_us).trim());
    }

    /** J13: "关于我们" and "跨境电商" open their picture pages (articles 47 and 48). */
    @Test
    public void openPicturePages() throws Exception {
        MainActivity main = home();
        // Entries and titles are paired by index: entry i must start AboutUsActivity with id 47 +
        // i, so 关于我们 is 47 and 跨境电商 is 48.
        int[] entries = {R.id.rl_jiesao, R.id.rl_dianshang};
        String[] titles = {"关于我们", "跨境电商"};
        for (int i = 0; i < 2; i++) {
            click(main, entries[i]);
            Intent next = started();
            assertStarted(AboutUsActivity.class, next);
            assertEquals(47 + i, next.getIntExtra("id", 0));
            AboutUsActivity page = start(AboutUsActivity.class, next);
            assertEquals(titles[i], text(page, R.id.tv_title));
            assertTrue(AboutUsActivityTest.pictureShown(page));
        }
    }

    /** J14: the red-wine entry opens the 红酒知识 article list. */
    @Test
    public void openRedWineArticles() throws Exception {
        click(home(), R.id.rl_red_wine);
        Intent next = started();
        assertStarted(ArticleListActivity.class, next);
        ArticleListActivity list = start(ArticleListActivity.class, next);
        assertEquals("红酒知识", text(list, R.id.top_title));
        // titles scrolls to every row, but only the first title is checked.
        assertEquals("如何挑选一瓶好红酒", ArticleListActivityTest.titles(list).get(0));
    }
}
