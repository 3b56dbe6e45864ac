/*
 * Tests the goods tab of the favourites screen, reading rows through name() and the imported row()
 * and confirm() helpers. goods() opens the screen and selects the goods tab. The tests check the
 * first page, load-more, opening goods, removing by long press, and the empty text for an account
 * with no favourites. A second screen changes server data so that a pull-down on the first screen
 * shows the change.
 */
package com.calrabex.componet.usercenter.collect;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;

import static com.calrabex.componet.usercenter.address.AddressListActivityTest.confirm;
import static com.calrabex.componet.usercenter.address.AddressListActivityTest.row;
import static com.calrabex.componet.usercenter.collect.MineCollectActivityTest.name;
import static org.junit.Assert.assertEquals;

public class GoodCollectFragmentTest extends ShopTest {

    /** The collection with its goods tab shown. */
    MineCollectActivity goods() throws Exception {
        MineCollectActivity a = start(MineCollectActivity.class);
        click(a, R.id.Rb_collect_good);
        return a;
    }

    static RecyclerView rv(MineCollectActivity a) {
        return a.findViewById(R.id.rv_good_collect);
    }

    static String good(MineCollectActivity a, int i) {
        return name(a, R.id.rv_good_collect, i, R.id.tv_recommand_name);
    }

    /** J138: favourite goods, newest first; load-more appends the next page, a pull-down reloads. */
    @Test
    public void listsFavouriteGoods() throws Exception {
        login();
        MineCollectActivity a = goods();
        // The first page holds 5 items. Load-more brings the count to 7, so the next page appended
        // 2.
        assertEquals(5, rv(a).getAdapter().getItemCount());
        assertEquals("宜兴原矿朱泥壶", good(a, 0));
        assertEquals("￥680.00", name(a, R.id.rv_good_collect, 0, R.id.tv_recommand_price));
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_good_collect);
        refresh.autoLoadmore();
        settle();
        assertEquals(7, rv(a).getAdapter().getItemCount());
        assertEquals("明前特级西湖龙井 250g", good(a, 6));
        // After a second screen removes the newest favourite, the pull-down on the first screen
        // shows the next item at the top.
        MineCollectActivity other = goods();
        row(rv(other), 0).performLongClick();
        confirm();
        refresh.autoRefresh();
        settle();
        assertEquals("武夷大红袍 250g", good(a, 0));
    }

    /** J139: tapping goods opens their detail page. */
    @Test
    public void opensGoods() throws Exception {
        login();
        MineCollectActivity a = goods();
        started();
        row(rv(a), 1).performClick();
        Intent next = started();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1's goods id is passed as goodId; 0 would mean the extra is missing.
        assertEquals(10, next.getIntExtra("goodId", 0));
    }

    /** J140: a long press asks, then removes the goods and reloads the list. */
    @Test
    public void removesFavouriteGoods() throws Exception {
        login();
        MineCollectActivity a = goods();
        row(rv(a), 0).performLongClick();
        assertEquals("确定将该商品从收藏夹移除吗?", confirm());
        assertEquals("取消收藏成功", toast());
        // Still 5 rows after one is removed, because the reloaded first page fills from favourites
        // that lay beyond it.
        assertEquals(5, rv(a).getAdapter().getItemCount());
        assertEquals("武夷大红袍 250g", good(a, 0));
    }

    /** J138: a member without favourite goods sees the empty text. */
    @Test
    public void showsEmptyText() throws Exception {
        // Logs in through the login screen as a different account with no favourite goods, instead
        // of using login().
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("type", 5));
        type(login, R.id.ed_phone, "zhaoliu");
        type(login, R.id.ed_pwd, PASSWORD);
        click(login, R.id.btn_login);
        MineCollectActivity a = goods();
        // The empty text sits in row 0 of the same list, in place of goods.
        assertEquals("亲.你目前还没有添加喜爱的宝贝哦~", name(a, R.id.rv_good_collect, 0, R.id.tv_collect_tips));
    }
}
