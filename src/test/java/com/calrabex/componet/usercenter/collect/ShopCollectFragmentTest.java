/*
 * Tests the followed-stores tab of the collection screen. rv, store and remove find the store
 * list, read a store name by row, and unfollow a store through a long press and the confirm
 * dialog. The tests cover paging with pull-down and load-more, opening a store's shop page with
 * its id, unfollowing with a reload, and the server's refusal when the store is already gone. A
 * second activity of the same screen removes a store while the first still lists it.
 */
package com.calrabex.componet.usercenter.collect;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.shopcar.ShopActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;

import static com.calrabex.componet.usercenter.address.AddressListActivityTest.confirm;
import static com.calrabex.componet.usercenter.address.AddressListActivityTest.row;
import static com.calrabex.componet.usercenter.collect.MineCollectActivityTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopCollectFragmentTest extends ShopTest {

    static RecyclerView rv(MineCollectActivity a) {
        return a.findViewById(R.id.rv_shop_collect);
    }

    static String store(MineCollectActivity a, int i) {
        return name(a, R.id.rv_shop_collect, i, R.id.tv_collect_shop_name);
    }

    /**
     * Long-presses row i and then answers the dialog; row() lays the list out first, so the row's
     * view exists.
     */
    static void remove(MineCollectActivity a, int i) throws InterruptedException {
        row(rv(a), i).performLongClick();
        confirm();
    }

    /** J135: followed stores, newest first, a page at a time, also after a pull-down; a pull-down goes back to page 1. */
    @Test
    public void listsFollowedStores() throws Exception {
        login();
        MineCollectActivity a = start(MineCollectActivity.class);
        // The first page holds five stores.
        assertEquals(5, rv(a).getAdapter().getItemCount());
        assertEquals("茶点小铺", store(a, 0));
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_shop_collect);
        assertTrue(refresh.autoRefresh());
        settle();
        assertTrue(refresh.autoLoadmore());
        settle();
        assertEquals("西湖龙井茶庄", store(a, rv(a).getAdapter().getItemCount() - 1));
        // A second screen unfollows the top store, so the next refresh of the first screen must
        // drop it and show the next store first.
        MineCollectActivity other = start(MineCollectActivity.class);
        remove(other, 0);
        assertTrue(refresh.autoRefresh());
        settle();
        assertEquals("波尔多酒窖", store(a, 0));
    }

    /** J136: tapping a store opens its shop page. */
    @Test
    public void opensStore() throws Exception {
        login();
        MineCollectActivity a = start(MineCollectActivity.class);
        row(rv(a), 1).performClick();
        Intent next = started();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        // Row 1's store id goes to the shop page under the key Store_Id.
        assertEquals(5, next.getIntExtra("Store_Id", 0));
    }

    /** J137: a long press asks, then unfollows the store and reloads the list. */
    @Test
    public void unfollowsStore() throws Exception {
        login();
        MineCollectActivity a = start(MineCollectActivity.class);
        row(rv(a), 0).performLongClick();
        assertEquals("确定将该店铺从收藏夹移除吗?", confirm());
        assertEquals("取消关注成功", toast());
        assertEquals("波尔多酒窖", store(a, 0));
    }

    /** J137: removing a store another screen already removed shows the server's refusal. */
    @Test
    public void unfollowOfGoneStoreIsRefused() throws Exception {
        login();
        MineCollectActivity a = start(MineCollectActivity.class);
        // The other screen removes the top store first, so a still shows it, and a's own removal
        // of it is refused.
        remove(start(MineCollectActivity.class), 0);
        remove(a, 0);
        assertEquals("您未收藏该店铺", toast());
    }
}
