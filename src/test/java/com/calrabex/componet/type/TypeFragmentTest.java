/*
 * Tests the category fragment by adding it straight into a bare FragmentActivity, in the same
 * container and the same way the tabs add their fragments. The host and fragment fields are set by
 * open() and are shared by the tests. The fragment's views are read after settle() so the server
 * data is bound. The scan tests also use the host, because the scanner result comes back to it.
 */
package com.calrabex.componet.type;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.shopcar.SearchActivity;
import com.calrabex.componet.shopcar.ShopActivity;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.calrabex.componet.type.GoodListActivityTest.row;
import static com.calrabex.componet.type.GoodListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** TypeFragment is hosted by no screen; it is hosted here in an activity, added as the tabs add theirs. */
public class TypeFragmentTest extends ShopTest {

    /**
     * Kept so that scan results can be delivered to it through its Robolectric shadow.
     */
    private FragmentActivity host;
    private TypeFragment fragment;

    private void open() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new TypeFragment();
        // commitNow attaches the fragment at once, so getView() is not null when settle() runs and
        // afterwards.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
    }

    private List<String> goods() {
        // Goods of the class currently chosen on the left, read through the binding helper.
        return texts(fragment.getView().findViewById(R.id.rv_right_good), R.id.tv_teatype);
    }

    /** J66: the big classes, the first one's goods, another class's goods, a goods tile and search. */
    @Test
    public void browseClassesAndGoods() throws Exception {
        open();
        RecyclerView left = fragment.getView().findViewById(R.id.rv_left_type);
        assertEquals(Arrays.asList("茶叶", "茶具", "酒水", "茶点"), texts(left, R.id.tv_item_type));
        // The right-hand goods load after the classes arrive, so a second settle is needed before
        // they can be counted.
        settle();
        assertEquals(11, goods().size());
        // Row 1 is 茶具, whose goods replace the 11 of 茶叶 with its own 3.
        row(left, 1).performClick();
        settle();
        assertEquals(Arrays.asList("青瓷品茗杯六只装", "宜兴原矿朱泥壶", "紫砂功夫茶具套装"), goods());

        // Tile 1 of 茶具 is goods 13.
        row(fragment.getView().findViewById(R.id.rv_right_good), 1).performClick();
        Intent next = started();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(13, next.getIntExtra("goodId", 0));
        fragment.getView().findViewById(R.id.LlEditSearch).performClick();
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
    }

    /** J67: with the camera allowed the scanner opens, and a store's code opens that store. */
    @Test
    public void scanStoreCode() throws Exception {
        open();
        // Granting the camera beforehand lets the scan tap go straight to the scanner, with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        fragment.getView().findViewById(R.id.iv_type_scan).performClick();
        Intent scan = started();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The result carries codedContent in the same form the store QR code holds, with store_id
        // 4 at its end. The fragment must parse that id out of the text and open the store with
        // it.
        Intent result = new Intent().putExtra("codedContent", "http://store.example/home/store/index/store_id/4");
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, result);
        Intent next = started();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("Store_Id", 0));
    }

    /** J67: without the camera the scanner stays shut and a toast says why. */
    @Test
    public void scanWithoutCameraIsRefused() throws Exception {
        open();
        fragment.getView().findViewById(R.id.iv_type_scan).performClick();
        // Without the grant, the tap first starts a permission request. Robolectric leaves it
        // unanswered, and no scanner is started after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        assertNull(started());
        assertEquals("你拒绝了权限申请，可能无法打开相机扫码哟！", toast());
    }
}
