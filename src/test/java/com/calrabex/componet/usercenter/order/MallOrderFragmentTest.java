/*
 * Tests the mall order list inside the my-orders screen, built on the PayTest helpers. Those
 * helpers open a tab's orders, count rows, call the server API directly and drive the pay sheet.
 * The tests cover paging and refresh, opening a store or an order detail, and paying an unpaid
 * order by each method. They also cover cancel, delete and confirm-receipt, each checked both on
 * screen and in the server's answer.
 */
package com.calrabex.componet.usercenter.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrabex.R;
import com.calrabex.componet.shopcar.PayTest;
import com.calrabex.componet.shopcar.ShopActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class MallOrderFragmentTest extends PayTest {

    /**
     * Takes the first view with the refresh id, cast to the refresh layout.
     */
    private static SmartRefreshLayout refresh(MineOrderActivity a) {
        return (SmartRefreshLayout) view(a, R.id.refresh_mall_order, 0);
    }

    private static View first(MineOrderActivity a, int id) {
        return view(a, id, 0);
    }

    /** J109: five order groups a page; load-more adds the rest, refresh shows the server's new state. */
    @Test
    public void refreshAndPageOrders() throws Exception {
        // An empty state opens the all-orders tab, which lists five groups like the all tab in
        // MineOrderActivityTest.
        MineOrderActivity a = myOrders("");
        assertEquals(5, rows(a));
        refresh(a).autoLoadmore();
        settle();
        // Nine groups in all, so the second page adds four.
        assertEquals(9, rows(a));
        refresh(a).autoLoadmore();
        settle();
        // A load-more past the end adds nothing.
        assertEquals(9, rows(a));
        // Cancels the newest order straight through the API, so only the refresh can show the
        // change.
        api("memberorder/order_cancel", "order_id=" + newestOrderId(""));
        refresh(a).autoRefresh();
        settle();
        // The refresh goes back to page 1, five groups, with the cancelled order on top.
        assertEquals(5, rows(a));
        assertEquals("已取消", text(first(a, R.id.tv_order_state)));
    }

    /** J110: a store header opens that store. */
    @Test
    public void openStoreOfOrder() throws Exception {
        MineOrderActivity a = myOrders("");
        String name = text(first(a, R.id.tv_good_name));
        first(a, R.id.rl_order_store).performClick();
        Intent next = started();
        assertStarted(ShopActivity.class, next);
        // tv_good_name on the first row holds the store name, checked against the store intro the
        // server returns for the passed Store_Id.
        assertEquals(name, api("Store/store_intro", "store_id=" + next.getIntExtra("Store_Id", 0))
                .getAsJsonObject("result").getAsJsonObject("store_info").get("store_name").getAsString());
    }

    /** J111: a goods row opens the detail of its order. */
    @Test
    public void openOrderDetail() throws Exception {
        MineOrderActivity a = myOrders("");
        tapRow(first(a, R.id.tv_good_title));
        Intent next = started();
        assertStarted(OrderDetailActivity.class, next);
        assertEquals(newestOrderId(""), next.getIntExtra("orderId", 0));
    }

    /** J112: paying an unpaid order: Alipay unpaid, WeChat not installed, closing fails, balance pays without a password. */
    @Test
    public void payUnpaidOrder() throws Exception {
        MineOrderActivity a = myOrders("state_new");
        double amount = orders("state_new").get(0).get("pay_amount").getAsDouble();
        first(a, R.id.tv_order_pay).performClick();
        settle();
        // The sheet shows pay_amount as String.valueOf prints a double, so an amount of 88 must
        // read 88.0.
        assertEquals(String.valueOf(amount), text(dialogView(a, "pay").findViewById(R.id.tv_choose_pay_money)));
        pay(a, "pay", R.id.Relay_alipay);
        // Each failed method leaves the order unpaid, so the same first row can be paid again.
        assertEquals("用户中途取消", toast());
        first(a, R.id.tv_order_pay).performClick();
        settle();
        pay(a, "pay", R.id.Relay_wechat);
        assertEquals("您的设备未安装微信客户端", toast());
        first(a, R.id.tv_order_pay).performClick();
        settle();
        dialogView(a, "pay").findViewById(R.id.Choose_pay_close).performClick();
        settle();
        assertEquals("支付失败", toast());
        // Closing the sheet leaves both unpaid groups listed.
        assertEquals(2, rows(a));

        first(a, R.id.tv_order_pay).performClick();
        settle();
        pay(a, "pay", R.id.Relay_account);
        assertEquals("支付成功", toast());
        assertEquals(1, rows(a));
        // Balance pay removes the group, leaving one row, and takes its amount from the 1200
        // balance; for example, 88.0 leaves 1112.0, within 0.001.
        assertEquals(1200 - amount, balance(), 0.001);
    }

    /** J113: cancelling asks first; 取消 keeps the order, 确定 cancels it. */
    @Test
    public void cancelOrder() throws Exception {
        MineOrderActivity a = myOrders("state_new");
        int id = newestOrderId("state_new");
        assertEquals("取消订单", text(first(a, R.id.tv_delete_order)));
        first(a, R.id.tv_delete_order).performClick();
        // The negative button must leave the order 待付款 on the server.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("待付款", orderInfo(id).get("state_desc").getAsString());
        first(a, R.id.tv_delete_order).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("订单已取消", toast());
        assertEquals("已取消", orderInfo(id).get("state_desc").getAsString());
    }

    /** J114: a cancelled or finished order can be deleted after confirming. */
    @Test
    public void deleteOrder() throws Exception {
        MineOrderActivity a = myOrders("");
        refresh(a).autoLoadmore();
        settle();
        ((RecyclerView) view(a, R.id.rv_mall_order, 0)).scrollToPosition(8);
        settle();
        List<View> actions = views(a.getWindow().getDecorView(), R.id.tv_delete_order);
        View last = actions.get(actions.size() - 1);
        assertEquals("删除订单", text(last));
        last.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("订单已删除", toast());
        // Nine orders before the delete, eight after.
        assertEquals(8, orders("").size());
    }

    /** J115: confirming receipt finishes a shipped order. */
    @Test
    public void confirmReceipt() throws Exception {
        MineOrderActivity a = myOrders("state_notakes");
        assertEquals("确认收货", text(first(a, R.id.tv_delete_order)));
        first(a, R.id.tv_delete_order).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("确认收货成功", toast());
        // Confirming receipt removes the group from this tab, yet the server still lists one order
        // in that state.
        assertEquals(1, rows(a));
        assertEquals(1, orders("state_notakes").size());
    }
}
