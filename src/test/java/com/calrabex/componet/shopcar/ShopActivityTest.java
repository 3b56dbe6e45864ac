/*
 * Exercises the store page for a given store id. It covers the header, the paged and sorted goods
 * list, following, dialling, and the links out to details, goods and home. Each test opens the
 * page through open and reads goods names through goods, so list checks compare names in display
 * order. Assertions look at shown texts, toasts and the next started intent.
 */
package com.calrabex.componet.shopcar;

import android.content.Intent;
import android.widget.PopupWindow;

import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.calrabex.componet.type.GoodListActivityTest.loginFrom;
import static com.calrabex.componet.type.GoodListActivityTest.row;
import static com.calrabex.componet.type.GoodListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopActivityTest extends ShopTest {

    /**
     * The store page takes its id under the extra key Store_Id, while the details screen opened
     * below is given Store_id.
     */
    private ShopActivity open(int storeId) throws Exception {
        return start(ShopActivity.class, new Intent().putExtra("Store_Id", storeId));
    }

    private static List<String> goods(ShopActivity a) {
        // Names of the goods tiles in display order, read from each row's name view.
        return texts(a.findViewById(R.id.rv_shop_goods), R.id.tv_recommand_name);
    }

    /** J80: the store's header and its goods, newest first in pages of 5; load more and refresh. */
    @Test
    public void viewStoreAndGoods() throws Exception {
        ShopActivity a = open(1);
        assertEquals("西湖龙井茶庄", text(a, R.id.tv_shop_name));
        assertEquals("关注人数:129", text(a, R.id.tv_focus_shop_name));
        assertEquals("关注", text(a, R.id.tv_atten));
        assertEquals(Arrays.asList("龙井茶礼盒装 500g", "青瓷品茗杯六只装", "九曲红梅 200g", "安吉白茶 250g", "雨前龙井 500g"), goods(a));
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_shop);
        // Store 1 has six goods. The first page shows five, loading more adds the sixth, and
        // refreshing drops back to one page of five.
        refresh.autoLoadmore();
        settle();
        assertEquals(6, goods(a).size());
        assertEquals("明前特级西湖龙井 250g", goods(a).get(5));
        refresh.autoRefresh();
        settle();
        assertEquals(5, goods(a).size());
    }

    /** J81: sort by price (both ways), sales and newest (both ways). */
    @Test
    public void sortStoreGoods() throws Exception {
        ShopActivity a = open(1);
        click(a, R.id.Rl_price);
        assertEquals(Arrays.asList("龙井茶礼盒装 500g", "明前特级西湖龙井 250g", "安吉白茶 250g", "雨前龙井 500g", "九曲红梅 200g"), goods(a));
        // A second click on price reverses the price order, so a different goods leads the list.
        click(a, R.id.Rl_price);
        assertEquals("青瓷品茗杯六只装", goods(a).get(0));
        click(a, R.id.Rl_sales_volume);
        assertEquals(Arrays.asList("雨前龙井 500g", "青瓷品茗杯六只装", "明前特级西湖龙井 250g", "安吉白茶 250g", "九曲红梅 200g"), goods(a));
        // Two clicks on newest give the reverse of the default newest-first order, so the goods
        // that came sixth by default now leads.
        click(a, R.id.Rl_newproduct);
        click(a, R.id.Rl_newproduct);
        assertEquals(Arrays.asList("明前特级西湖龙井 250g", "雨前龙井 500g", "安吉白茶 250g", "九曲红梅 200g", "青瓷品茗杯六只装"), goods(a));
    }

    /** J82: a guest is sent to login and comes back following; unfollow and follow again, as the store details see it. */
    @Test
    public void followStore() throws Exception {
        ShopActivity a = open(1);
        // As a guest, following opens login with type 2. loginFrom completes the login, and the
        // page comes back already following.
        click(a, R.id.ll_shop_atten);
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("type", 0));
        loginFrom(login);
        assertEquals("已关注", text(a, R.id.tv_atten));

        // Unfollowing drops the follower count from 129 to 128, and the details screen for store 1
        // then shows 收藏 rather than a followed state.
        click(a, R.id.ll_shop_atten);
        assertEquals("取消关注成功", toast());
        assertEquals("关注", text(a, R.id.tv_atten));
        assertEquals("关注人数:128", text(a, R.id.tv_focus_shop_name));
        ShopDetailActivity d = start(ShopDetailActivity.class, new Intent().putExtra("Store_id", 1));
        assertEquals("收藏", text(d, R.id.tv_focus_status));

        // Following again brings the count back to 129.
        click(a, R.id.ll_shop_atten);
        assertEquals("关注店铺成功", toast());
        assertEquals("已关注", text(a, R.id.tv_atten));
        assertEquals("关注人数:129", text(a, R.id.tv_focus_shop_name));
    }

    /** J83: call the seller. */
    @Test
    public void callSeller() throws Exception {
        // Store 3's number is handed to the dialler through ACTION_DIAL with a tel: URI, not
        // called directly.
        click(open(3), R.id.Rl_dial_seller);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0591-87000003", dial.getDataString());
    }

    /** J84: the details button and the logo open the store details. */
    @Test
    public void openStoreDetails() throws Exception {
        ShopActivity a = open(3);
        // Both the details button and the logo must open details for the same store id, 3.
        for (int id : new int[]{R.id.Rl_shop_detail, R.id.img_shop}) {
            click(a, id);
            Intent next = started();
            assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(3, next.getIntExtra("Store_id", 0));
        }
    }

    /** J85: a goods tile opens the goods. */
    @Test
    public void openStoreGoods() throws Exception {
        ShopActivity a = open(1);
        // Row 1 of store 1's default list is the cup set, whose goods id is 5.
        row(a.findViewById(R.id.rv_shop_goods), 1).performClick();
        Intent next = started();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("goodId", 0));
    }

    /** J86: the popup goes home; its share only says 分享. */
    @Test
    public void popupHomeAndShare() throws Exception {
        ShopActivity a = open(1);
        click(a, R.id.iv_show_pop);
        // The popup is not part of the activity's view tree, so it is fetched from the
        // application's shadow.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Share is tapped first because going home leaves the screen; share only shows a toast.
        p.getContentView().findViewById(R.id.rl_pop_share).performClick();
        assertEquals("分享", toast());
        p.getContentView().findViewById(R.id.rl_to_home).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }
}
