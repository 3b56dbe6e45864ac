package com.calrabex.componet.shopcar;

import android.content.Intent;

import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.componet.usercenter.address.AddressListActivity;
import com.calrabex.componet.usercenter.order.MineOrderActivity;
import com.calrabex.paytool.wechat.WechatPayTools;
import com.calrabex.wxapi.WXEntryActivityTest;
import com.calrabex.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopCarConfirmOrderActivityTest extends PayTest {

    /** The confirmation as the cart's checkout opens it, with every cart line chosen (205.90). */
    private ShopCarConfirmOrderActivity confirm() throws Exception {
        MainActivity main = cartTab();
        click(main, R.id.check_shop_car);
        click(main, R.id.btn_buy);
        return start(ShopCarConfirmOrderActivity.class, started());
    }

    /** Places the order; the pay sheet is then up. */
    private ShopCarConfirmOrderActivity ordered() throws Exception {
        ShopCarConfirmOrderActivity a = confirm();
        click(a, R.id.btn_buy);
        return a;
    }

    private void assertOrderList() {
        Intent next = started();
        assertStarted(MineOrderActivity.class, next);
        assertEquals("", next.getStringExtra("tag_fragment"));
    }

    /** J96: the order shows the chosen goods, their total and my default address. */
    @Test
    public void showOrderWithDefaultAddress() throws Exception {
        ShopCarConfirmOrderActivity a = confirm();
        assertEquals("205.90", text(a, R.id.tv_shop_car_price));
        assertEquals("王小明", text(view(a, R.id.address_name, 0)));
        assertTrue(text(view(a, R.id.address_content, 0)).endsWith("文三路100号3幢501室"));
    }

    /** J97: another address chosen from the address list is shown and the order goes there. */
    @Test
    public void chooseAnotherAddress() throws Exception {
        ShopCarConfirmOrderActivity a = confirm();
        view(a, R.id.has_address, 0).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, req.intent.getIntExtra("Type", 0));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, req.intent).setup().get();
        settle();
        ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.rv_address)).getChildAt(1).performClick();
        shadowOf(a).receiveResult(req.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(text(view(a, R.id.address_content, 0)).endsWith("茶城大道18号"));

        click(a, R.id.btn_buy);
        assertTrue(orderInfo(newestOrderId("state_new")).get("reciver_addr").getAsString().endsWith("茶城大道18号"));
    }

    /** J98: placing the order makes it on the server, empties the cart and offers payment. */
    @Test
    public void placeCartOrder() throws Exception {
        ShopCarConfirmOrderActivity a = ordered();
        assertEquals("下单成功", toast());
        assertEquals("205.9", text(dialogView(a, "pay").findViewById(R.id.tv_choose_pay_money)));
        List<JsonObject> unpaid = orders("state_new");
        assertEquals(205.9, unpaid.get(0).get("pay_amount").getAsDouble(), 0.001);
        assertEquals(2, unpaid.get(0).getAsJsonArray("goodslist").size());
        assertTrue(serverCart().isEmpty());
    }

    /** J99: Alipay answers unpaid: payment failed, on to my orders, the order stays unpaid. */
    @Test
    public void payWithAlipay() throws Exception {
        ShopCarConfirmOrderActivity a = ordered();
        pay(a, "pay", R.id.Relay_alipay);
        assertEquals("支付失败", toast());
        assertOrderList();
        assertEquals(205.9, orders("state_new").get(0).get("pay_amount").getAsDouble(), 0.001);
    }

    /** J100: WeChat is not installed: payment failed, on to my orders. Installed, its paid reply says so. */
    @Test
    public void payWithWechat() throws Exception {
        ShopCarConfirmOrderActivity a = ordered();
        pay(a, "pay", R.id.Relay_wechat);
        assertEquals("支付失败", toast());
        assertOrderList();
        assertEquals(3, orders("state_new").size());

        WechatPayTools.listener = a; // as wechatPayApp leaves it once WeChat has the request
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(start(WXPayEntryActivity.class, WXEntryActivityTest.wechatReply(resp)).isFinishing());
        assertEquals("支付成功", toast());
        assertOrderList();
    }

    /** J101: balance pay asks the pay password, takes the total from the balance and marks the order paid. */
    @Test
    public void payFromBalance() throws Exception {
        ShopCarConfirmOrderActivity a = ordered();
        pay(a, "pay", R.id.Relay_account);
        assertNotNull(dialogView(a, "tag"));
        password(a, "tag", PASSWORD);
        assertEquals("支付成功", toast());
        assertOrderList();
        assertEquals(1200 - 205.9, balance(), 0.001);
        assertEquals(2, orders("state_new").size());
    }

    /** J101: a wrong pay password is refused and nothing is paid. */
    @Test
    public void wrongPayPasswordIsRefused() throws Exception {
        ShopCarConfirmOrderActivity a = ordered();
        pay(a, "pay", R.id.Relay_account);
        password(a, "tag", "654321");
        assertEquals("请输入正确的支付密码", toast());
        assertEquals(1200, balance(), 0.001);
    }

    /** J101: a total above the balance is refused with the server's message. */
    @Test
    public void shortBalanceIsRefused() throws Exception {
        loginAs(USER);
        api("Membercart/cart_add", "goods_id=6&quantity=3");
        MainActivity main = start(MainActivity.class);
        started();
        click(main, R.id.rb_shop_car);
        click(main, R.id.check_shop_car);
        click(main, R.id.btn_buy);
        ShopCarConfirmOrderActivity a = start(ShopCarConfirmOrderActivity.class, started());
        click(a, R.id.btn_buy);
        pay(a, "pay", R.id.Relay_account);
        password(a, "tag", PASSWORD);
        assertEquals("账户余额不足", toast());
        assertEquals(1200, balance(), 0.001);
    }

    /** J101: without a pay password the member is told to set one; with no address the order is held. */
    @Test
    public void noPayPasswordAndNoAddress() throws Exception {
        loginAs("lisi");
        api("Membercart/cart_add", "goods_id=5&quantity=1");
        MainActivity main = start(MainActivity.class);
        started();
        click(main, R.id.rb_shop_car);
        click(main, R.id.check_shop_car);
        click(main, R.id.btn_buy);
        Intent checkout = started();
        ShopCarConfirmOrderActivity a = start(ShopCarConfirmOrderActivity.class, checkout);
        click(a, R.id.btn_buy);
        pay(a, "pay", R.id.Relay_account);
        assertEquals("请设置支付密码", toast());

        loginAs("sunqi");
        api("Membercart/cart_add", "goods_id=5&quantity=1");
        a = start(ShopCarConfirmOrderActivity.class, checkout);
        assertEquals(android.view.View.VISIBLE, view(a, R.id.no_address, 0).getVisibility());
        click(a, R.id.btn_buy);
        assertEquals("请先选择地址", toast());
    }

    /** J102: closing the pay sheet counts as not paid and goes to my orders. */
    @Test
    public void closePaySheet() throws Exception {
        ShopCarConfirmOrderActivity a = ordered();
        dialogView(a, "pay").findViewById(R.id.Choose_pay_close).performClick();
        settle();
        assertEquals("支付失败", toast());
        assertOrderList();
    }
}
