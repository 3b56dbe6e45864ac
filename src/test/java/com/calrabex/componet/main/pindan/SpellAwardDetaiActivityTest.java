/*
 * Tests the award detail screen for group-buy orders. Both tests log in and pass an orderId read
 * from the server's order list. The fifth order must show its goods name, the member's phone, an
 * address ending in the seeded street and 已发货. The first order must be refused with a toast.
 */
package com.calrabex.componet.main.pindan;

import android.content.Intent;

import com.calrabex.R;
import com.calrabex.componet.shopcar.PayTest;
import com.google.gson.JsonArray;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpellAwardDetaiActivityTest extends PayTest {

    /** J126: a won award shows the goods, my phone and address, and its shipping. */
    @Test
    public void viewAward() throws Exception {
        loginAs(USER);
        JsonArray all = SpellOrderListActivityTest.spellOrders();
        SpellAwardDetaiActivity a = start(SpellAwardDetaiActivity.class,
                new Intent().putExtra("orderId", all.get(4).getAsJsonObject().get("spell_orderid").getAsInt()));
        assertEquals("拼单奖励详情", text(a, R.id.tv_title));
        assertEquals(all.get(4).getAsJsonObject().get("sprize_goodsname").getAsString(), text(a, R.id.tv_good_name));
        assertEquals(PHONE, text(a, R.id.tv_sprize_phone));
        assertTrue(text(a, R.id.tv_sprize_address).endsWith("文三路100号3幢501室"));
        assertEquals("已发货", text(a, R.id.tv_is_sprize));
    }

    /** J126: an order that did not win has no award. */
    @Test
    public void noAwardForLostOrder() throws Exception {
        loginAs(USER);
        // The first listed order is expected not to have won, so the screen only shows the toast
        // 该订单未中奖.
        start(SpellAwardDetaiActivity.class, new Intent().putExtra("orderId",
                SpellOrderListActivityTest.spellOrders().get(0).getAsJsonObject().get("spell_orderid").getAsInt()));
        assertEquals("该订单未中奖", toast());
    }
}
