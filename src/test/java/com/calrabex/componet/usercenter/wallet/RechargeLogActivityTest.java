/*
 * Checks the recharge log reached from the recharge screen's right title: a first page of 5,
 * newest first, one more row after a pull up, and the first page again after a pull down.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RechargeLogActivityTest extends WalletTest {

    /** J148: the recharge screen's right title lists my recharges, newest first, paged and refreshed. */
    @Test
    public void listRecharges() throws Exception {
        login();
        click(start(RechargeActivity.class), R.id.right_title);
        RechargeLogActivity a = next(RechargeLogActivity.class);
        assertEquals(5, rows(a, R.id.base_recycler));
        // The first row is paid and its texts continue with the recharge time. The second row is
        // unpaid, so the two states show up side by side.
        assertTrue(row(a, R.id.base_recycler, 0).startsWith("已支付|100.00|赠送卡金10.00|充值时间:"));
        assertTrue(row(a, R.id.base_recycler, 1).startsWith("未支付|500.00|赠送卡金60.00|"));
        pull(a, R.id.base_samrt_refresh, true);
        assertEquals(6, rows(a, R.id.base_recycler));
        // The pull down reloads, so the count returns from 6 to 5.
        pull(a, R.id.base_samrt_refresh, false);
        assertEquals(5, rows(a, R.id.base_recycler));
    }
}
