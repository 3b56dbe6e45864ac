/*
 * Drives the recharge screen, opened from the wallet's recharge row. It covers the tier grid and
 * each tier's gifts, the two pairs of mutually exclusive checkboxes (payment channel and gift
 * kind), and placing an order. Each result is confirmed through the newest row of the recharge
 * log: an order placed through either channel is expected to appear there as unpaid, and a refused
 * attempt leaves the seeded paid entry on top.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;
import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RechargeActivityTest extends WalletTest {

    /**
     * The wallet is opened with a balance extra because the recharge screen is reached through its
     * row.
     */
    private RechargeActivity open() throws Exception {
        login();
        MineWalletActivity w = start(MineWalletActivity.class, new Intent().putExtra("yue", "1200.00"));
        click(w, R.id.rl_to_recharge);
        return next(RechargeActivity.class);
    }

    private static boolean checked(RechargeActivity a, int id) {
        // The check state is read from the CheckBox itself, so a click on its surrounding row must
        // have changed the box.
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    /** J145: the server's tiers fill the grid, the first selected with its gifts shown. */
    @Test
    public void seeTiersAndGifts() throws Exception {
        RechargeActivity a = open();
        // The server sends four tiers. Row 0 is 100 and row 3 is 5000.
        assertEquals(4, rows(a, R.id.rv_recharge_amount));
        assertEquals("100元|", row(a, R.id.rv_recharge_amount, 0));
        assertEquals("5000元|", row(a, R.id.rv_recharge_amount, 3));
        // These gifts belong to tier 0, which is selected when the screen opens.
        assertEquals("赠送卡金:(10.00元)", text(a, R.id.tv_cachin));
        assertEquals("赠送卡券:(5.00)", text(a, R.id.tv_cardvoucher));
    }

    /** J146: a tapped tier is the one highlighted with its gifts; channel and gift rows act as radio pairs. */
    @Test
    public void chooseTierChannelAndGift() throws Exception {
        RechargeActivity a = open();
        // Clicking the whole row of tier 2 selects it, and its gifts replace tier 0's.
        clickRow(a, R.id.rv_recharge_amount, 2, 0);
        assertEquals("赠送卡金:(150.00元)", text(a, R.id.tv_cachin));
        assertEquals("赠送卡券:(80.00)", text(a, R.id.tv_cardvoucher));
        // The selected tier's amount turns red, and the tiers that are not selected show the
        // translucent grey.
        assertEquals(Color.parseColor("#ff0000"), ((TextView) item(a, R.id.rv_recharge_amount, 2).findViewById(R.id.tv_recharge_amount)).getCurrentTextColor());
        assertEquals(Color.parseColor("#80000000"), ((TextView) item(a, R.id.rv_recharge_amount, 0).findViewById(R.id.tv_recharge_amount)).getCurrentTextColor());
        // Each click on a row checks its own box and clears its partner's box, in both directions.
        click(a, R.id.rl_alipay);
        assertTrue(checked(a, R.id.check_alipay) && !checked(a, R.id.check_wxpay));
        click(a, R.id.rl_wx_pay);
        assertTrue(checked(a, R.id.check_wxpay) && !checked(a, R.id.check_alipay));
        click(a, R.id.rl_cardvoucher);
        assertTrue(checked(a, R.id.check_cardvoucher) && !checked(a, R.id.check_cachin));
        click(a, R.id.rl_cachin);
        assertTrue(checked(a, R.id.check_cachin) && !checked(a, R.id.check_cardvoucher));
    }

    /** J147: the recharge order is made and paid through Alipay, whose stand-in answers unpaid. */
    @Test
    public void rechargeWithAlipay() throws Exception {
        RechargeActivity a = open();
        // Tier 2, paid with Alipay, with the card-money gift chosen.
        clickRow(a, R.id.rv_recharge_amount, 2, 0);
        click(a, R.id.rl_alipay);
        click(a, R.id.rl_cachin);
        click(a, R.id.btn_recharge);
        assertEquals("充值失败", toast());
        click(a, R.id.right_title);
        RechargeLogActivity log = next(RechargeLogActivity.class);
        // The newest log row is the order just placed: unpaid, 1000.00, with the 150.00 card-money
        // gift of tier 2.
        assertTrue(row(log, R.id.base_recycler, 0).startsWith("未支付|1000.00|赠送卡金150.00|"));
    }

    /** J147: WeChat, the default channel, answers that it is not installed; the order stays unpaid. */
    @Test
    public void rechargeWithWechat() throws Exception {
        RechargeActivity a = open();
        // No channel row is clicked, so the default channel is used. Tier 0 stays selected, and
        // only the voucher gift is chosen.
        click(a, R.id.rl_cardvoucher);
        click(a, R.id.btn_recharge);
        assertEquals("充值失败", toast());
        RechargeLogActivity log = start(RechargeLogActivity.class);
        // The newest row is tier 0's 100.00 with its 5.00 voucher gift, still unpaid.
        assertTrue(row(log, R.id.base_recycler, 0).startsWith("未支付|100.00|赠送卡券5.00|"));
    }

    /** J147: no gift chosen, no order. */
    @Test
    public void giftIsRequired() throws Exception {
        RechargeActivity a = open();
        // No gift is chosen, so the button is stopped locally before any order is made.
        click(a, R.id.btn_recharge);
        assertEquals("请选择充值赠送礼物", toast());
        RechargeLogActivity log = start(RechargeLogActivity.class);
        // The newest log row is still the seeded paid entry, which shows that no order was
        // created.
        assertTrue(row(log, R.id.base_recycler, 0).startsWith("已支付|100.00|赠送卡金10.00|"));
    }
}
