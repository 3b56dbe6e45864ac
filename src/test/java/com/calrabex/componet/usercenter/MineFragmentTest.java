/*
 * Exercises the member tab of the main screen. mine() opens MainActivity, logs in when asked,
 * switches to the tab and returns its list. The list's first row is the member header and its
 * second row holds the recommendations. Each test clicks views in those rows, then reads the
 * launched Intent through started() or next() and checks the target class and extras. Every mine()
 * call resets the shared field main, so topBar() and the cart count read whichever activity was
 * opened last.
 */
package com.calrabex.componet.usercenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.bean.ShopCarResult;
import com.calrabex.componet.shopcar.http.ShopModel;
import com.calrabex.componet.usercenter.collect.MineCollectActivity;
import com.calrabex.componet.usercenter.member.MemberActivity;
import com.calrabex.componet.usercenter.order.MineOrderActivity;
import com.calrabex.componet.usercenter.setting.SettingActivity;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.componet.usercenter.user.MineChapiaoActivity;
import com.calrabex.componet.usercenter.user.RefrenceListActivity;
import com.calrabex.componet.usercenter.user.ShareAppActivity;
import com.calrabex.componet.usercenter.wallet.MineChaBiActivity;
import com.calrabex.componet.usercenter.wallet.MineWalletActivity;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.main.pindan.SpellOrderListActivity;
import com.calrabex.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MineFragmentTest extends ShopTest {

    /** True when a visible TextView under v holds the text. */
    public static boolean shows(View v, String text) {
        // A hidden view hides its whole subtree, so the walk stops there. Text is matched with
        // contains, so "tester2" would also match a longer name holding it.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Holds the activity from the latest mine() call; topBar(), the refresh layout and the cart
     * check all look up views through it.
     */
    private MainActivity main;

    /** The member tab of MainActivity, logged in or not; returns its list. */
    private RecyclerView mine(boolean login) throws Exception {
        main = start(MainActivity.class);
        if (login) login();
        click(main, R.id.rb_mine);
        started();
        return main.findViewById(R.id.rv_mine);
    }

    private View header(RecyclerView rv) {
        // Position 0 is the member header. RecyclerView gives null for a position that has no
        // laid-out holder, so this needs the header on screen.
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The settings icon of the fragment's own top bar. */
    private View topBar() {
        // Looks among the fragments of main for the MineFragment and takes the settings icon
        // inside its top bar. That icon is separate from the header's own iv_setting. Gives null
        // if no MineFragment is attached.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) return f.getView().findViewById(R.id.Rl_top).findViewById(R.id.iv_setting);
        return null;
    }

    private String next() {
        Intent i = started();
        // Builds "class" or "class:tag" from the next launched Intent, or null if there is none.
        // For example, MineOrderActivity with tag_fragment "state_new" gives its class name plus
        // ":state_new". An empty tag still adds the colon, which is how the all-orders row is
        // matched.
        return i == null ? null : i.getComponent().getClassName() + (i.hasExtra("tag_fragment") ? ":" + i.getStringExtra("tag_fragment") : "");
    }

    /** J34: a guest sees "请登录"; a member sees name, rank, service-centre state, balances and order counts, and pull-to-refresh reloads them. */
    @Test
    public void viewMemberSummary() throws Exception {
        // The guest tab is opened first. The later mine(true) replaces main with a fresh logged-in
        // activity.
        View guest = header(mine(false));
        assertTrue(shows(guest, "请登录"));
        RecyclerView rv = mine(true);
        View h = header(rv);
        assertEquals(USER, ((TextView) h.findViewById(R.id.tv_nickName)).getText().toString());
        assertEquals("黄金会员", ((TextView) h.findViewById(R.id.tv_user_rank)).getText().toString());
        assertEquals("服务中心", ((TextView) h.findViewById(R.id.tv_is_center)).getText().toString());
        assertEquals("1200.00", ((TextView) h.findViewById(R.id.tv_yue)).getText().toString());
        // The pending-payment count must be at least 1 with no leading zero: a label ending in 3
        // passes, and one ending in 0 fails.
        assertTrue(((TextView) h.findViewById(R.id.tv_noevalCount)).getText().toString().matches("待付款[1-9]\\d*"));
        // Only the stored user name changes before the refresh. The header must then show tester2,
        // so the refresh has to rebind the header from the changed value.
        SharedPreferencesUtil.putData("userName", "tester2");
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_mine)).autoRefresh();
        settle();
        assertTrue(shows(header(rv), "tester2"));
    }

    /** J35: the settings icons open settings for a member and login (type 1) for a guest. */
    @Test
    public void openSettingsOrLogin() throws Exception {
        RecyclerView rv = mine(false);
        header(rv).findViewById(R.id.iv_header).performClick();
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // 0 is what getIntExtra gives when the extra is absent, so a guest login launched without
        // type 1 fails here.
        assertEquals(1, login.getIntExtra("type", 0));
        topBar().performClick();
        assertEquals(LoginActivity.class.getName(), next());
        rv = mine(true);
        // Once logged in, the header's settings icon, the avatar and the fragment's top-bar icon
        // are each checked to lead to settings.
        for (View v : new View[]{header(rv).findViewById(R.id.iv_setting), header(rv).findViewById(R.id.iv_header),
                topBar()}) {
            v.performClick();
            assertEquals(SettingActivity.class.getName(), next());
        }
    }

    /** J36: the order rows open my orders on their state. */
    @Test
    public void openOrdersByState() throws Exception {
        View h = header(mine(true));
        int[] rows = {R.id.rl_all_order, R.id.rl_pending_order, R.id.rl_pending_shipment, R.id.rl_pending_receipt};
        // Paired by index with rows. The empty state for all orders still yields a trailing colon
        // from next(), matching the expected string.
        String[] states = {"", "state_new", "state_send", "state_notakes"};
        for (int i = 0; i < rows.length; i++) {
            h.findViewById(rows[i]).performClick();
            assertEquals(MineOrderActivity.class.getName() + ":" + states[i], next());
        }
    }

    /** J37: wallet (with the balance), favourites, tea certificates and tickets, member page and spell orders open; J38 and J39 open referrals and sharing. */
    @Test
    public void openMemberPages() throws Exception {
        View h = header(mine(true));
        h.findViewById(R.id.ll_yue).performClick();
        assertEquals("1200.00", started().getStringExtra("yue"));
        // Paired by index with to, so both arrays must keep the same length and order; two of the
        // rows lead to the collection screen.
        int[] rows = {R.id.rl_shop_ruzhu, R.id.rl_mine_collect, R.id.rl_mine_shop, R.id.ll_chabi, R.id.ll_chapiao,
                R.id.ll_score, R.id.rl_account, R.id.rl_receivables, R.id.rl_share_app};
        Class<?>[] to = {MineWalletActivity.class, MineCollectActivity.class, MineCollectActivity.class, MineChaBiActivity.class,
                MineChapiaoActivity.class, MemberActivity.class, SpellOrderListActivity.class, RefrenceListActivity.class,
                ShareAppActivity.class};
        for (int i = 0; i < rows.length; i++) {
            h.findViewById(rows[i]).performClick();
            assertEquals(to[i].getName(), next());
        }
        // Clears the stored preferences before a guest tab is opened; for that guest the
        // receivables row must lead to login.
        SharedPreferencesUtil.clean();
        header(mine(false)).findViewById(R.id.rl_receivables).performClick();
        assertEquals(LoginActivity.class.getName(), next());
    }

    /** J40: customer service goes to the dialer, member or not. */
    @Test
    public void callCustomerService() throws Exception {
        // No login is done, so the dial Intent is checked for a guest.
        header(mine(false)).findViewById(R.id.rl_customer_service).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    private RecyclerView recommendations(boolean login) throws Exception {
        RecyclerView rv = mine(login);
        // Scrolls to the second row and waits so that its holder exists; that row contains the
        // nested recommendation list.
        rv.scrollToPosition(1);
        settle();
        return rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_recommand);
    }

    /** J41: a recommended goods item opens its goods page. */
    @Test
    public void openRecommendedGoods() throws Exception {
        RecyclerView rec = recommendations(false);
        rec.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = started();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getIntExtra("goodId", 0) > 0);
    }

    /** J42: "+" adds the item to a member's cart, the tab still showing; a guest is sent to login. */
    @Test
    public void addRecommendedGoodsToCart() throws Exception {
        // As a guest, the add button launches login instead of adding.
        recommendations(false).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add_shop).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        RecyclerView rec = recommendations(true);
        View item = rec.findViewHolderForAdapterPosition(0).itemView;
        String name = ((TextView) item.findViewById(R.id.tv_recommand_name)).getText().toString();
        item.findViewById(R.id.rl_add_shop).performClick();
        settle();
        assertEquals("加入购物车成功", toast());
        // The member tab still holds its two rows, header and recommendations, after the add.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_mine)).getAdapter().getItemCount());
        boolean inCart = false;
        // Reads the cart straight from ShopModel with the stored token, blocking for the first
        // result. It then scans each store's goods for the recommended name; |= keeps any earlier
        // match.
        for (ShopCarResult.CartValBean store : new ShopModel().getShopCar(SharedPreferencesUtil.getToken()).blockingFirst().getResult().getCart_val())
            for (ShopCarResult.CartValBean.GoodsBean g : store.getGoods()) inCart |= g.getGoods_name().equals(name);
        assertTrue(inCart);
    }
}
