/*
 * Drives the buy-now confirmation screen under Robolectric, from a goods page's buy button through
 * placing and paying the order. Screen text is then checked against what the server reports. Each
 * test begins with buyNow, which logs in, opens goods 1 and carries the page's outgoing intent
 * into ConfirmOrderActivity. newestOrder and storage read the resulting order and stock back
 * through PayTest.api. Tests run as USER unless another member is named.
 */
package com.calrabex.componet.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.calrabex.R;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.usercenter.address.AddressListActivity;
import com.calrabex.componet.usercenter.order.MineOrderActivity;
import com.calrabex.componet.usercenter.setting.SetPayPwdActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmOrderActivityTest extends PayTest {

    /** Buy-now of the West Lake Longjing (368.00, 120 in stock) as its goods page starts it. */
    private ConfirmOrderActivity buyNow(String user) throws Exception {
        loginAs(user);
        Bundle b = new Bundle();
        b.putInt("goodId", 1);
        GoodsDetailActivity goods = start(GoodsDetailActivity.class, new Intent().putExtras(b));
        // The value of this first started() call is not used; the intent taken after the buy click
        // is the one the confirmation is started with.
        started();
        click(goods, R.id.btn_buy);
        return start(ConfirmOrderActivity.class, started());
    }

    private static JsonObject newestOrder(String state) throws Exception {
        // Resolves the newest order group of the state to its first order id, then fetches that
        // order's full details.
        return orderInfo(newestOrderId(state));
    }

    private static int storage() throws Exception {
        // Reads goods 1's stock from the server, so stock changes are checked on the server rather
        // than on the screen.
        return api("goods/goods_detail", "goods_id=1").getAsJsonObject("result").getAsJsonObject("goods_info")
                .get("goods_storage").getAsInt();
    }

    /** J103: +/− and typing set the quantity within the stock, and the totals follow; 0 is not taken. */
    @Test
    public void setQuantity() throws Exception {
        ConfirmOrderActivity a = buyNow(USER);
        assertEquals("西湖龙井茶庄", text(a, R.id.tv_shop_name));
        assertEquals("368.00", text(a, R.id.tv_total_price));
        // Minus at quantity 1 leaves it at 1; plus then gives 2, and 2 × 368.00 = 736.00.
        click(a, R.id.uiTvMinus);
        assertEquals("1", text(a, R.id.uiTvNum));
        click(a, R.id.uiTvPlus);
        assertEquals("2", text(a, R.id.uiTvNum));
        assertEquals("736.00", text(a, R.id.tv_total_price));
        // 121 is one above the stock of 120, so it is refused and the total stays at 736.00.
        type(a, R.id.uiTvNum, "121");
        assertEquals("超出库存", toast());
        assertEquals("736.00", text(a, R.id.tv_total_price));
        type(a, R.id.uiTvNum, "3");
        assertEquals("1104.00", text(a, R.id.tv_total_price));
        // From 3 (3 × 368.00 = 1104.00), minus returns to 2, and the confirm bar's price follows
        // to 736.00.
        click(a, R.id.uiTvMinus);
        assertEquals("736.00", text(a, R.id.tv_confirm_price));
        // A quantity of 0 is not taken, so the total keeps the last accepted quantity of 2.
        type(a, R.id.uiTvNum, "0");
        assertEquals("736.00", text(a, R.id.tv_total_price));
        // A number far above the stock, and above the int range, gets the same stock toast.
        type(a, R.id.uiTvNum, "99999999999");
        assertEquals("超出库存", toast());
    }

    /** J104: my default address shows; another one chosen from the list replaces it. */
    @Test
    public void defaultOrChosenAddress() throws Exception {
        ConfirmOrderActivity a = buyNow(USER);
        assertEquals("王小明", text(a, R.id.tv_con_usename));
        click(a, R.id.Rl_has_address);
        // The address row starts the list for a result, and the buy-now screen sends Type 1 in
        // that intent.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertStarted(AddressListActivity.class, req.intent);
        assertEquals(1, req.intent.getIntExtra("Type", 0));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, req.intent).setup().get();
        settle();
        ((RecyclerView) list.findViewById(R.id.rv_address)).getChildAt(1).performClick();
        // Hands the list's chosen result back to the confirmation, as returning from the list
        // would.
        shadowOf(a).receiveResult(req.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(text(a, R.id.tv_con_address).endsWith("茶城大道18号"));
        click(a, R.id.btn_submit_order);
        assertTrue(newestOrder("state_new").get("reciver_addr").getAsString().endsWith("茶城大道18号"));
    }

    /** J105: the buy-now order is placed with its quantity and my message; stock goes down; the pay sheet outlives a rotation. */
    @Test
    public void placeBuyNowOrder() throws Exception {
        ConfirmOrderActivity a = buyNow(USER);
        int stock = storage();
        click(a, R.id.uiTvPlus);
        type(a, R.id.et_pay_message, "请尽快发货");
        click(a, R.id.btn_submit_order);
        assertEquals("下单成功", toast());
        // The pay sheet shows the amount with one decimal, while the confirmation shows two.
        assertEquals("736.0", text(dialogView(a, "pay").findViewById(R.id.tv_choose_pay_money)));
        JsonObject o = newestOrder("state_new");
        assertEquals("736.00", o.get("real_pay_amount").getAsString());
        assertEquals(2, o.getAsJsonArray("goods_list").get(0).getAsJsonObject().get("goods_num").getAsInt());
        assertEquals("请尽快发货", o.get("order_message").getAsString());
        // Two were bought, so the server's stock must drop by exactly 2.
        assertEquals(stock - 2, storage());
        // Recreating with the pay sheet up and settling must go through without throwing.
        a.recreate();
        settle();
    }

    /** J106: Alipay answers unpaid and WeChat is not installed: each says payment failed and opens my orders. */
    @Test
    public void payWithAlipayOrWechat() throws Exception {
        ConfirmOrderActivity a = buyNow(USER);
        // Each pass submits a fresh order and pays it with one method. It then expects the failure
        // path to open my orders on the all tab ("").
        for (int row : new int[]{R.id.Relay_alipay, R.id.Relay_wechat}) {
            click(a, R.id.btn_submit_order);
            pay(a, "pay", row);
            assertEquals("支付失败", toast());
            Intent next = started();
            assertStarted(MineOrderActivity.class, next);
            assertEquals("", next.getStringExtra("tag_fragment"));
        }
        // The loop added two unpaid orders, and the state_new list is expected to hold 4 in all.
        assertEquals(4, orders("state_new").size());
    }

    /** J107: balance pay checks the pay password, then pays from the balance and opens my orders. */
    @Test
    public void payFromBalance() throws Exception {
        ConfirmOrderActivity a = buyNow(USER);
        click(a, R.id.btn_submit_order);
        pay(a, "pay", R.id.Relay_account);
        // The password pad is a separate dialog tagged "Pay", distinct from the "pay" sheet, and
        // it shows the 368.0 to be paid.
        assertTrue(shows(dialogView(a, "Pay"), "支付：¥ 368.0"));
        password(a, "Pay", PASSWORD);
        assertEquals("支付成功", toast());
        assertStarted(MineOrderActivity.class, started());
        // One unit at 368 comes off the 1200 balance, leaving 832, and the order moves to
        // state_send.
        assertEquals(1200 - 368, balance(), 0.001);
        assertEquals("待发货", newestOrder("state_send").get("state_desc").getAsString());
    }

    /** J107: a wrong password is refused; a member without a pay password is sent to set one. */
    @Test
    public void wrongOrMissingPayPassword() throws Exception {
        ConfirmOrderActivity a = buyNow(USER);
        click(a, R.id.btn_submit_order);
        pay(a, "pay", R.id.Relay_account);
        password(a, "Pay", "654321");
        assertEquals("密码错误", toast());
        // A refused password leaves the balance at 1200.
        assertEquals(1200, balance(), 0.001);

        // lisi has no pay password, so balance pay sends them to set one.
        a = buyNow("lisi");
        click(a, R.id.btn_submit_order);
        pay(a, "pay", R.id.Relay_account);
        assertEquals("请设置支付密码", toast());
        assertStarted(SetPayPwdActivity.class, started());
    }
}
