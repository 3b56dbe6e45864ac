/*
 * Tests the goods detail page, which is opened with a goodId extra. The page is built from
 * fragments: GoodInfoFragment for the goods page and GoodDetailFragment for the 详情 page, and both
 * have child fragments for images, configuration and after-sale. The local helpers reach into
 * these through the fragment managers, because several views share ids across the bottom bar and
 * the info page. Tests cover the guest login detour, buy, cart, favourites, the store links, the
 * popup menu, the area picker and the detail panels. The seeded member already favours goods 1.
 */
package com.calrabex.componet.type.good;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.shopcar.ConfirmOrderActivity;
import com.calrabex.componet.shopcar.ShopActivity;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.msgevent.RefreshMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.calrabex.componet.type.GoodListActivityTest.loginFrom;
import static com.calrabex.componet.type.GoodListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailActivityTest extends ShopTest {

    /**
     * Goods ids come from the seeded data. Goods 1 belongs to store 1, and goods 7 belongs to
     * store 2.
     */
    private GoodsDetailActivity open(int goodId) throws Exception {
        return start(GoodsDetailActivity.class, new Intent().putExtra("goodId", goodId));
    }

    /**
     * Returns the first top-level fragment of the class, or null when none is attached. Child
     * fragments are not searched.
     */
    private static <F extends Fragment> F fragment(GoodsDetailActivity a, Class<F> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    private static View info(GoodsDetailActivity a) {
        // Throws if the info fragment is missing, which fails the test where the page should
        // exist.
        return fragment(a, GoodInfoFragment.class).getView();
    }

    /**
     * Reads text under a given root, so that views with shared ids resolve inside that root only.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The bottom bar's own view (the info page has views with the same ids). */
    private static View bar(GoodsDetailActivity a, int id) {
        // The buy button's parent is the bottom bar, so searching from there finds the bar's copy
        // of an id and not the info page's copy.
        return ((View) a.findViewById(R.id.btn_buy).getParent()).findViewById(id);
    }

    private static String nextClass() {
        Intent next = started();
        // Returns null when nothing was started, so a missing navigation fails the assertion and
        // does not throw.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** J68: price, title, sales, tickets, delivery, the store card, banner and detail images. */
    @Test
    public void viewGoodsDetail() throws Exception {
        GoodsDetailActivity a = open(1);
        View info = info(a);
        assertEquals("明前特级西湖龙井 250g", text(info, R.id.tv_goods_title));
        assertEquals("368.00", text(info, R.id.tv_new_price));
        assertEquals("原价:￥458.00", text(info, R.id.tv_old_price));
        assertEquals("销量：87笔", text(info, R.id.tv_goods_num));
        assertEquals("获赠18个茶票", text(info, R.id.tv_chazheng));
        assertEquals("返分红金额:￥7.36", text(info, R.id.tv_fenhong));
        assertEquals("浙江省-杭州市", text(info, R.id.tv_product_area));
        assertEquals("顺丰包邮，48小时内发货", text(info, R.id.tv_peisong_method));
        assertEquals("西湖龙井茶庄", text(info, R.id.tv_shop_name));
        assertEquals("129", text(info, R.id.tv_focus_shop_num));
        assertEquals("6", text(info, R.id.tv_shop_good_num));
        assertEquals("收藏", text(a, R.id.tv_collect));
    }

    /** J69: a guest is sent to login and comes back logged in; then buy now opens the order with the goods. */
    @Test
    public void buyNow() throws Exception {
        GoodsDetailActivity a = open(1);
        click(a, R.id.btn_buy);
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Buy now sends a guest to login with type 4. After login the page reloads and shows the
        // member's existing favourite.
        assertEquals(4, login.getIntExtra("type", 0));
        loginFrom(login);
        assertEquals("已收藏", text(a, R.id.tv_collect));
        click(a, R.id.btn_buy);
        Intent order = started();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("shopId", 0));
        assertEquals(1, order.getIntExtra("cart_id", 0));
        assertEquals("明前特级西湖龙井 250g", order.getStringExtra("goodName"));
        assertEquals("368.00", order.getStringExtra("goodPrice"));
        assertEquals("西湖龙井茶庄", order.getStringExtra("storeName"));
        // The order screen receives the goods' ids, name, price and store as separate extras, not
        // as a bean.
        assertEquals(119, order.getIntExtra("goodNum", 0));
    }

    /** J70: add to cart; the server counts what is in the cart and refuses more than the stock (20). */
    @Test
    public void addToCart() throws Exception {
        GoodsDetailActivity a = open(13);
        click(a, R.id.btn_add_shopcar);
        assertEquals(LoginActivity.class.getName(), nextClass());
        login();
        // The page is reopened after login(), because the first instance was built for a guest.
        a = open(13);
        click(a, R.id.btn_add_shopcar);
        assertEquals("加入购物车成功", toast());
        // One add plus 19 more makes 20, which is the stock. The 21st add must be refused by the
        // server.
        for (int i = 0; i < 19; i++) a.findViewById(R.id.btn_add_shopcar).performClick();
        settle();
        assertEquals("加入购物车成功", toast());
        click(a, R.id.btn_add_shopcar);
        assertEquals("商品库存不足", toast());
    }

    /** J71: unfavourite and favourite again, kept by the server; a second tap within 2 s is refused. */
    @Test
    public void favouriteGoods() throws Exception {
        GoodsDetailActivity a = open(1);
        click(a, R.id.rl_collect);
        assertEquals(LoginActivity.class.getName(), nextClass());
        login();
        a = open(1);
        assertEquals("已收藏", text(a, R.id.tv_collect));
        click(a, R.id.rl_collect);
        // The first tap unfavours. The second tap comes less than 2 s later, so it is refused
        // before reaching the server, and a fresh page still shows 收藏.
        assertEquals("取消收藏成功", toast());
        assertEquals("收藏", text(a, R.id.tv_collect));
        click(a, R.id.rl_collect);
        assertEquals("您的操作太频繁,请休息会~", toast());
        assertEquals("收藏", text(open(1), R.id.tv_collect));

        // Advancing the main looper clock by 2 s ends the throttle without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(a, R.id.rl_collect);
        assertEquals("收藏成功", toast());
        assertEquals("已收藏", text(a, R.id.tv_collect));
    }

    /** J72: the bottom bar and the store card enter the goods' store. */
    @Test
    public void enterStore() throws Exception {
        GoodsDetailActivity a = open(7);
        View info = info(a);
        // Each of the four entry points must open store 2, the store of goods 7. The bar's copy of
        // rl_enter_shop is tested apart from the info page's copy.
        for (View v : new View[]{bar(a, R.id.rl_enter_shop), info.findViewById(R.id.rl_enter_shop),
                info.findViewById(R.id.tv_shop_name), info.findViewById(R.id.iv_shop_image)}) {
            v.performClick();
            Intent next = started();
            assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(2, next.getIntExtra("Store_Id", 0));
        }
    }

    /** J73: customer service and contact seller dial the store's phone. */
    @Test
    public void callStore() throws Exception {
        GoodsDetailActivity a = open(7);
        // Both contact points dial the same store phone.
        for (View v : new View[]{bar(a, R.id.rl_customer), info(a).findViewById(R.id.rl_contact_seller)}) {
            v.performClick();
            Intent dial = started();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:020-81000002", dial.getDataString());
        }
    }

    /** J74: the cart button opens the cart tab. */
    @Test
    public void goToCart() throws Exception {
        GoodsDetailActivity a = open(1);
        click(a, R.id.Rl_toshopcar);
        Intent next = started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // TAG chooses the MainActivity tab: 3 opens the cart and 0 opens home.
        assertEquals(3, next.getIntExtra("TAG", 0));
    }

    private static PopupWindow popup(GoodsDetailActivity a) throws Exception {
        // The popup is opened and found through the application shadow, as the latest popup window
        // shown.
        click(a, R.id.Rl_wait);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    /** J75: the popup goes home. */
    @Test
    public void goHomeFromPopup() throws Exception {
        GoodsDetailActivity a = open(1);
        PopupWindow p = popup(a);
        p.getContentView().findViewById(R.id.rl_to_home).performClick();
        Intent next = started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("TAG", 0));
        assertFalse(p.isShowing());
    }

    /** J76: share fetches the app link and its thumbnail, then WeChat's SDK answers it is not installed. */
    @Test
    public void shareToWechat() throws Exception {
        login();
        GoodsDetailActivity a = open(1);
        popup(a).getContentView().findViewById(R.id.rl_pop_share).performClick();
        // Sharing fetches the link and the thumbnail before it calls the WeChat SDK. The loop
        // therefore settles up to 10 times until the toast appears, and the following assert fails
        // if it never does.
        for (int i = 0; i < 10 && !"您的设备未安装微信客户端".equals(toast()); i++) settle();
        assertEquals("您的设备未安装微信客户端", toast());
    }

    /** J77: the delivery area is picked from assets/region.json, province, city and area. */
    @Test
    public void chooseDeliveryArea() throws Exception {
        GoodsDetailActivity a = open(1);
        info(a).findViewById(R.id.rl_choose_address).performClick();
        settle();
        RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // The picker uses one list for all three levels: row 2 chooses 浙江省, then row 0 chooses the
        // first city and row 0 the first area. Choosing the area closes the dialog and fills the
        // label.
        for (int pick : new int[]{2, 0, 0}) {
            row(list, pick).performClick();
            settle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("浙江省-杭州市-上城区", text(info(a), R.id.tv_qzone));
    }

    /** J78: pull up opens the details with its tabs; the button brings the goods back; the 详情 page has the tabs too. */
    @Test
    public void detailsPanelAndTabs() throws Exception {
        GoodsDetailActivity a = open(1);
        View info = info(a);
        info.findViewById(R.id.ll_pull_up).performClick();
        settle();
        // Pulling up shows the title and hides the tabs. The up button reverses both.
        assertEquals(View.VISIBLE, a.findViewById(R.id.mtv_title).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.psts_tabs).getVisibility());
        GoodInfoFragment f = fragment(a, GoodInfoFragment.class);
        info.findViewById(R.id.ll_goods_config).performClick();
        settle();
        assertTrue(shown(f, GoodsConfigFragment.class));
        info.findViewById(R.id.ll_goods_after_sale).performClick();
        settle();
        assertTrue(shown(f, GoodafterSaleFragment.class));
        info.findViewById(R.id.fab_up_slide).performClick();
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.mtv_title).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.psts_tabs).getVisibility());

        ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_content)).setCurrentItem(1);
        settle();
        // Page 1 of the pager is the 详情 page, which has its own configuration child fragment.
        GoodDetailFragment d = fragment(a, GoodDetailFragment.class);
        d.getView().findViewById(R.id.ll_goods_config).performClick();
        settle();
        assertTrue(shown(d, GoodsConfigFragment.class));
    }

    /**
     * Judges by the first visible child fragment only, and returns false when no child fragment is
     * visible.
     */
    private static boolean shown(Fragment parent, Class<? extends Fragment> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (f.isVisible()) return cls.isInstance(f);
        return false;
    }

    /** J79: the detail images, one view per image of the goods, also after a reload. */
    @Test
    public void viewDetailImages() throws Exception {
        GoodsDetailActivity a = open(1);
        // The page reloads on this event, and the image count must still be 2 per page afterwards,
        // so a reload replaces the images and does not append to them.
        EventBus.getDefault().post(new RefreshMsgEvent(4));
        settle();
        for (Fragment page : new Fragment[]{fragment(a, GoodInfoFragment.class), fragment(a, GoodDetailFragment.class)}) {
            GoodImageFragment images = null;
            // The last GoodImageFragment child of each page is kept. Each of the two pages is
            // expected to host one.
            for (Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof GoodImageFragment) images = (GoodImageFragment) f;
            assertNotNull(images);
            LinearLayout list = images.getView().findViewById(R.id.ll_good_imag);
            assertEquals(2, list.getChildCount());
        }
    }

    /**
     * Generic depth-first search that returns the first view of the class under v, or null if
     * there is none.
     */
    private static <V> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }
}
