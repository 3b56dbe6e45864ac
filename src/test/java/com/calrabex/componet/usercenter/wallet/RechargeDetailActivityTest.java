/*
 * Checks that clicking recharge-log rows opens their detail. The first row is a paid order with
 * its gift and pay number. The second is an unpaid order, which has no pay time.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RechargeDetailActivityTest extends WalletTest {

    /** J149: a recharge row opens its detail, paid or not. */
    @Test
    public void viewRecharge() throws Exception {
        login();
        RechargeLogActivity log = start(RechargeLogActivity.class);
        // Row 0 is the newest entry, the paid 100.00 recharge.
        clickRow(log, R.id.base_recycler, 0, 0);
        RechargeDetailActivity a = next(RechargeDetailActivity.class);
        assertEquals("100.00", text(a, R.id.tv_recharge_money));
        assertEquals("充值成功", text(a, R.id.tv_recharge_state));
        assertEquals("已支付", text(a, R.id.tv_pdr_state));
        assertEquals("支付宝", text(a, R.id.tv_recharge_type));
        assertEquals("赠送卡金", text(a, R.id.tv_pdr_type));
        assertEquals("10.00", text(a, R.id.tv_pdr_giftmoney));
        // The pay number is the order number with a leading "T", so it is compared to the order
        // number on the same screen instead of to a fixed value.
        assertEquals("T" + text(a, R.id.tv_pdr_sn), text(a, R.id.tv_pay_no));
        // The log screen is still usable after the first detail. next() picks up the newer intent
        // that this click starts.
        clickRow(log, R.id.base_recycler, 1, 0);
        a = next(RechargeDetailActivity.class);
        assertEquals("充值失败", text(a, R.id.tv_recharge_state));
        assertEquals("未支付", text(a, R.id.tv_pdr_state));
        // An unpaid order shows an empty pay time.
        assertEquals("", text(a, R.id.tv_pay_time));
    }
}
