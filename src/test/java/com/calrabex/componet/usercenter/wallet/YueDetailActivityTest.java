/*
 * Checks that clicking a balance-log row opens its detail, showing the amount, the real amount,
 * the fee, the description and the time.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class YueDetailActivityTest extends WalletTest {

    /** J143: a balance-log row opens its detail. */
    @Test
    public void viewBalanceEntry() throws Exception {
        login();
        AccountLogActivity log = start(AccountLogActivity.class);
        // A child id of 0 makes clickRow click the whole row of the newest entry.
        clickRow(log, R.id.rv_account_log, 0, 0);
        YueDetailActivity a = next(YueDetailActivity.class);
        // The amount is shown with its sign. The real amount is shown without it, which matches a
        // fee of 0.00.
        assertEquals("+66.20", text(a, R.id.tv_yue_amount));
        assertEquals("66.20", text(a, R.id.tv_yue_real_amount));
        assertEquals("0.00", text(a, R.id.tv_yue_fee));
        assertEquals("分红", text(a, R.id.tv_yue_desc));
        // The time is matched by its pattern, minutes without seconds, because its value depends
        // on the seeded data.
        assertTrue(text(a, R.id.tv_yue_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }
}
