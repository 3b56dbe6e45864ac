package com.calrabex.componet.main.pindan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.calrabex.R;
import com.calrabex.componet.shopcar.PayTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PinDanGoodDetailActivityTest extends PayTest {

    /** The orphan screen as the host starts it, for group-buy goods 1 (10.00 a share, 5 a member). */
    private PinDanGoodDetailActivity spellGoods() throws Exception {
        loginAs(USER);
        return start(PinDanGoodDetailActivity.class, new Intent().putExtra("goodId", 1));
    }

    /** Opens the share dialog, taps + the given times and confirms. */
    private static void join(PinDanGoodDetailActivity a, int plus) throws InterruptedException {
        click(a, R.id.rl_spell_good);
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < plus; i++) d.findViewById(R.id.btn_add).performClick();
        d.findViewById(R.id.btn_confirm_pay).performClick();
        settle();
    }

    private static JsonObject newestSpellOrder() throws Exception {
        return api("spellgoods/order_list", "sign=0").getAsJsonObject("result").getAsJsonArray("order_list")
                .get(0).getAsJsonObject();
    }

    /** J121: the goods, its value, shares left, share price, ranking, cut-off countdown and draw time. */
    @Test
    public void viewSpellGoods() throws Exception {
        PinDanGoodDetailActivity a = spellGoods();
        assertEquals("商品详情", text(a, R.id.tv_title));
        assertEquals("古树普洱生饼 357g（拼购）", text(a, R.id.tv_spell_good_name));
        assertEquals("价值 ￥398.00", text(a, R.id.tv_good_price));
        assertEquals("一共42份", text(a, R.id.tv_spell_good_num));
        assertEquals("10.00元拼单", text(a, R.id.tv_spell_price));
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.rv_spell_rank)).getAdapter().getItemCount());
        assertTrue(text(a, R.id.tv_lottery_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d开奖"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(a, R.id.tv_count_time).endsWith("截止拼单"));
    }

    /** J122: 1–10 shares in the dialog; the server makes the order and the pay sheet shows its total. */
    @Test
    public void joinGroupBuy() throws Exception {
        PinDanGoodDetailActivity a = spellGoods();
        click(a, R.id.rl_spell_good);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("10.0元每份 每人限购10份 立即支付", text(d.findViewById(R.id.tv2)));
        d.findViewById(R.id.btn_del).performClick();
        assertEquals("1", text(d.findViewById(R.id.tv_spell_good_num)));
        for (int i = 0; i < 12; i++) d.findViewById(R.id.btn_add).performClick();
        assertEquals("支付100.0元", text(d.findViewById(R.id.tv_pay_price)));
        for (int i = 0; i < 7; i++) d.findViewById(R.id.btn_del).performClick();
        d.findViewById(R.id.btn_confirm_pay).performClick();
        settle();
        assertEquals("30.0", text(dialogView(a, "jj").findViewById(R.id.tv_choose_pay_money)));
        JsonObject o = newestSpellOrder();
        assertEquals(3, o.get("spell_num").getAsInt());
        assertEquals("30.00", o.get("spell_money").getAsString());
    }

    /** J122: more shares than the member limit are refused by the server. */
    @Test
    public void overLimitIsRefused() throws Exception {
        PinDanGoodDetailActivity a = spellGoods();
        join(a, 5);
        assertEquals("每人限购5份", toast());
        assertEquals(6, api("spellgoods/order_list", "sign=0").getAsJsonObject("result").getAsJsonArray("order_list").size());
    }

    /** J123: WeChat is not installed and Alipay answers unpaid; closing the sheet cancels; the share stays unpaid. */
    @Test
    public void paySpellShare() throws Exception {
        PinDanGoodDetailActivity a = spellGoods();
        join(a, 0);
        pay(a, "jj", R.id.Relay_wechat);
        assertEquals("支付失败", toast());
        join(a, 0);
        pay(a, "jj", R.id.Relay_alipay);
        assertEquals("支付失败", toast());
        join(a, 0);
        dialogView(a, "jj").findViewById(R.id.Choose_pay_close).performClick();
        settle();
        assertEquals("取消支付", toast());
        JsonObject o = api("spellgoods/order_detail", "order_id=" + newestSpellOrder().get("spell_orderid").getAsInt())
                .getAsJsonObject("result");
        assertEquals(0, o.get("spell_ispay").getAsInt());
    }
}
