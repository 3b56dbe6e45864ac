/*
 * Tests the group-buy order detail screen for a logged-in member, started with an orderId extra.
 * One test takes the fifth order from the server's list and compares each field shown against that
 * JSON. The other passes 0 and expects the refusal toast.
 */
package com.calrabex.componet.main.pindan;

import android.content.Intent;

import com.calrabex.R;
import com.calrabex.componet.shopcar.PayTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PindanOrderDetailActivityTest extends PayTest {

    /** J125: a group-buy order shows its goods, member, sn, amount and draw result. */
    @Test
    public void viewSpellOrder() throws Exception {
        loginAs(USER);
        // The fifth order is expected to be a won one; the other fields come from the list JSON,
        // so only the member name and 已中奖 are fixed strings.
        JsonObject o = SpellOrderListActivityTest.spellOrders().get(4).getAsJsonObject();
        PindanOrderDetailActivity a = start(PindanOrderDetailActivity.class,
                new Intent().putExtra("orderId", o.get("spell_orderid").getAsInt()));
        assertEquals("拼单详情", text(a, R.id.tv_title));
        assertEquals(o.get("sprize_goodsname").getAsString(), text(a, R.id.tv_spell_good));
        assertEquals("茶友小王", text(a, R.id.tv_spell_user));
        assertEquals(o.get("spell_ordersn").getAsString(), text(a, R.id.tv_pay_sn));
        assertEquals("￥" + o.get("spell_money").getAsString(), text(a, R.id.tv_spell_price));
        assertEquals("已中奖", text(a, R.id.tv_isprize));
    }

    /** J125: an order that is not mine is refused. */
    @Test
    public void unknownOrderIsRefused() throws Exception {
        loginAs(USER);
        start(PindanOrderDetailActivity.class, new Intent().putExtra("orderId", 0));
        assertEquals("订单不存在", toast());
    }
}
