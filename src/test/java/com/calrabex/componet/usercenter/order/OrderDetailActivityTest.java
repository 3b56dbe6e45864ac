package com.calrabex.componet.usercenter.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calrabex.R;
import com.calrabex.componet.shopcar.PayTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends PayTest {

    /** The detail of the newest order of a tab, opened by tapping its goods row. */
    private OrderDetailActivity detail(String tab) throws Exception {
        MineOrderActivity list = myOrders(tab);
        tapRow(view(list, R.id.tv_good_title, 0));
        return start(OrderDetailActivity.class, started());
    }

    /** J116: the order's state, receiver, store and sn, with the auto-close countdown of an unpaid one. */
    @Test
    public void viewOrderDetail() throws Exception {
        OrderDetailActivity a = detail("state_new");
        JsonObject o = orderInfo(newestOrderId("state_new"));
        assertEquals("待付款", text(a, R.id.tv_order_status));
        assertEquals("收件人:王小明", text(a, R.id.tv_order_name));
        assertTrue(text(a, R.id.tv_order_address).endsWith("文三路100号3幢501室"));
        assertEquals(o.get("store_name").getAsString(), text(a, R.id.tv_order_shop_name));
        assertTrue(text(a, R.id.tv_order_detail_no).endsWith(o.get("order_sn").getAsString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pay).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String left = text(a, R.id.tv_order_time);
        assertTrue(left, left.startsWith("剩余") && left.endsWith("订单自动关闭"));
    }

    /** J117: a shipped order shows its latest delivery status. */
    @Test
    public void latestDeliveryStatus() throws Exception {
        OrderDetailActivity a = detail("state_notakes");
        JsonObject d = api("memberorder/search_deliver", "order_id=" + newestOrderId("state_notakes"))
                .getAsJsonObject("result").getAsJsonArray("deliver_info").get(0).getAsJsonObject();
        assertEquals(d.get("time").getAsString() + d.get("status").getAsString(), text(a, R.id.tv_deliver_info));
        assertEquals("确认收货", text(a, R.id.tv_cancle_order));
    }

    /** J118: the store's phone goes to the dialer. */
    @Test
    public void callStore() throws Exception {
        OrderDetailActivity a = detail("state_new");
        click(a, R.id.rl_call);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + orderInfo(newestOrderId("state_new")).get("store_phone").getAsString(), dial.getDataString());
    }

    /** J119: receipt, then delete of the finished order, and cancel of an unpaid one, each confirmed. */
    @Test
    public void receiveDeleteOrCancel() throws Exception {
        int id = newestOrderIdAfterLogin("state_notakes");
        OrderDetailActivity a = detail("state_notakes");
        click(a, R.id.tv_cancle_order);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("确认收货成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("已完成", orderInfo(id).get("state_desc").getAsString());

        a = start(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
        assertEquals("删除订单", text(a, R.id.tv_cancle_order));
        click(a, R.id.tv_cancle_order);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("订单已删除", toast());
        assertEquals(8, orders("").size());

        int unpaid = newestOrderId("state_new");
        a = detail("state_new");
        click(a, R.id.tv_cancle_order);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("订单已取消", toast());
        assertEquals("已取消", orderInfo(unpaid).get("state_desc").getAsString());
    }

    /** J120: balance pay asks the pay password; a wrong one is refused, the right one pays and closes. */
    @Test
    public void payFromBalance() throws Exception {
        OrderDetailActivity a = detail("state_new");
        int id = newestOrderId("state_new");
        String price = orderInfo(id).get("real_pay_amount").getAsString();
        double group = orders("state_new").get(0).get("pay_amount").getAsDouble();
        click(a, R.id.tv_pay);
        pay(a, "pay", R.id.Relay_account);
        assertTrue(shows(dialogView(a, "Pay"), "支付：¥ " + price));
        password(a, "Pay", "654321");
        assertEquals("请输入正确的支付密码", toast());
        click(a, R.id.tv_pay);
        pay(a, "pay", R.id.Relay_account);
        password(a, "Pay", PASSWORD);
        assertEquals("支付成功", toast());
        assertTrue(a.isFinishing());
        // the pay sn pays every store order placed with this one
        assertEquals(1200 - group, balance(), 0.001);
        assertEquals("待发货", orderInfo(id).get("state_desc").getAsString());
    }

    /** J120: Alipay answers unpaid, WeChat is not installed; closing the sheet leaves the screen. */
    @Test
    public void payWithAlipayOrWechat() throws Exception {
        OrderDetailActivity a = detail("state_new");
        click(a, R.id.tv_pay);
        pay(a, "pay", R.id.Relay_alipay);
        assertEquals("用户中途取消", toast());
        click(a, R.id.tv_pay);
        pay(a, "pay", R.id.Relay_wechat);
        assertEquals("您的设备未安装微信客户端", toast());
        assertEquals("待付款", text(a, R.id.tv_order_status));
        click(a, R.id.tv_pay);
        dialogView(a, "pay").findViewById(R.id.Choose_pay_close).performClick();
        settle();
        assertTrue(a.isFinishing());
    }

    private int newestOrderIdAfterLogin(String state) throws Exception {
        loginAs(USER);
        return newestOrderId(state);
    }
}
