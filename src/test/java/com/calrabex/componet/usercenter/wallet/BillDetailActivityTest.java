/*
 * Checks that the first row of FundLogActivity opens BillDetailActivity showing that entry's
 * amount, type, note and time.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BillDetailActivityTest extends WalletTest {

    /** J178: a card-money row opens its detail. */
    @Test
    public void viewCardMoneyEntry() throws Exception {
        login();
        FundLogActivity log = start(FundLogActivity.class);
        clickRow(log, R.id.base_recycler, 0, 0);
        BillDetailActivity a = next(BillDetailActivity.class);
        assertEquals("-158.00", text(a, R.id.tv_bill_money));
        assertEquals("消费", text(a, R.id.tv_bill_type));
        assertEquals("订单支付", text(a, R.id.tv_bill_no));
        // The time is not fixed, so only its shape is checked: a four-digit year, then a two-digit
        // month, day, hour and minute.
        assertTrue(text(a, R.id.tv_bill_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }
}
