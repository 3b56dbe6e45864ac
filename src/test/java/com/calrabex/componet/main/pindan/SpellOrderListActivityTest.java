/*
 * Tests the group-buy order list. The static spellOrders reads the member's orders from the
 * server, and the detail and award tests pick their orders from it by index. The list test checks
 * paging through the adapter count. It then taps rows and compares each started intent's orderId
 * with the same server list.
 */
package com.calrabex.componet.main.pindan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrabex.R;
import com.calrabex.componet.shopcar.PayTest;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SpellOrderListActivityTest extends PayTest {

    /** My group-buy orders as the server lists them, newest first. */
    static JsonArray spellOrders() throws Exception {
        return api("spellgoods/order_list", "sign=0").getAsJsonObject("result").getAsJsonArray("order_list");
    }

    /** J124: five orders a page, load-more adds the rest, refresh starts over; rows open the order or its award. */
    @Test
    public void listSpellOrders() throws Exception {
        loginAs(USER);
        SpellOrderListActivity a = start(SpellOrderListActivity.class);
        RecyclerView rv = a.findViewById(R.id.base_recycler);
        SmartRefreshLayout refresh = a.findViewById(R.id.base_samrt_refresh);
        assertEquals("拼单列表", text(a, R.id.tv_title));
        // One page holds five orders: load-more brings the sixth, and refresh goes back to just
        // the first page instead of adding to it.
        assertEquals(5, rv.getAdapter().getItemCount());
        refresh.autoLoadmore();
        settle();
        assertEquals(6, rv.getAdapter().getItemCount());
        refresh.autoRefresh();
        settle();
        assertEquals(5, rv.getAdapter().getItemCount());

        JsonArray all = spellOrders();
        view(a, R.id.rl_spell_good, 0).performClick();
        Intent next = started();
        assertStarted(PindanOrderDetailActivity.class, next);
        assertEquals(all.get(0).getAsJsonObject().get("spell_orderid").getAsInt(), next.getIntExtra("orderId", 0));

        // Tapping row 0's prize label starts nothing, because that order did not win.
        view(a, R.id.tv_spell_prize, 0).performClick();
        assertNull(started());
        // Row 4 is not laid out at first, so it is scrolled into view. views then collects every
        // tv_spell_prize in the window, and the last one found is taken as row 4's label.
        rv.scrollToPosition(4);
        settle();
        List<View> prizes = views(a.getWindow().getDecorView(), R.id.tv_spell_prize);
        View won = prizes.get(prizes.size() - 1);
        assertEquals("已中奖", text(won));
        won.performClick();
        next = started();
        assertStarted(SpellAwardDetaiActivity.class, next);
        assertEquals(all.get(4).getAsJsonObject().get("spell_orderid").getAsInt(), next.getIntExtra("orderId", 0));
    }
}
