/*
 * Checks that one list screen serves both buy and sell orders, depending on which screen's
 * trade-log row opened it. The tea-ticket screen's row leads to the buy list, which is paged. The
 * certificate screen's row leads to the sell list, which has its own first row.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import com.calrabex.componet.usercenter.user.MineChapiaoActivity;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HangingListActivityTest extends WalletTest {

    /** J165: buy orders from the tea-ticket screen, sell orders from the certificate screen, paged. */
    @Test
    public void viewBuyAndSellOrders() throws Exception {
        login();
        click(start(MineChapiaoActivity.class), R.id.rl_trade_log);
        HangingListActivity a = next(HangingListActivity.class);
        // The title and the amount column header are what tell the buy list apart from the sell
        // list.
        assertEquals("挂买列表", text(a, R.id.tv_common_title));
        assertEquals("挂买金额", text(a, R.id.tv_money));
        assertEquals(5, rows(a, R.id.rv_hand_list));
        // Each row's texts are a name, an amount and a status.
        assertEquals("李四|320.00|已完成|", row(a, R.id.rv_hand_list, 0));
        pull(a, R.id.refresh_hand_list, true);
        assertEquals(6, rows(a, R.id.rv_hand_list));
        // Row 5 is the one row that the second page appended.
        assertEquals("郑十|192.00|已完成|", row(a, R.id.rv_hand_list, 5));

        // The same row id on the certificate screen starts the same activity. next() reads the
        // newest started intent, so it picks up this launch and not the earlier one.
        click(start(MineChaBiActivity.class), R.id.rl_trade_log);
        a = next(HangingListActivity.class);
        assertEquals("挂卖列表", text(a, R.id.tv_common_title));
        assertEquals("钱五|450.00|已完成|", row(a, R.id.rv_hand_list, 0));
    }
}
