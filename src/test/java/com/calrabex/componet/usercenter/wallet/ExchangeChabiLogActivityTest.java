/*
 * Checks that the log row on the tea-ticket screen opens the tea-ticket log. The first page has 5
 * rows, a pull up appends one more, and a pull down reloads the first page.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import com.calrabex.componet.usercenter.user.MineChapiaoActivity;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExchangeChabiLogActivityTest extends WalletTest {

    /** J163: the tea-ticket screen's log link lists the tea-ticket log, paged and refreshed. */
    @Test
    public void viewTeaTicketLog() throws Exception {
        login();
        click(start(MineChapiaoActivity.class), R.id.rl_chapiaolog);
        ExchangeChabiLogActivity a = next(ExchangeChabiLogActivity.class);
        assertEquals(5, rows(a, R.id.base_recycler));
        // The first row is the newest entry: 150.00 tea tickets spent on an exchange for 120.00
        // coins.
        assertTrue(row(a, R.id.base_recycler, 0).startsWith("兑换茶币|-150.00|兑换120.00茶币|"));
        pull(a, R.id.base_samrt_refresh, true);
        assertEquals(6, rows(a, R.id.base_recycler));
        // Index 5 is the only row the second page added, so this checks appended content and not
        // just the count.
        assertTrue(row(a, R.id.base_recycler, 5).startsWith("购物奖励|+18.40|"));
        pull(a, R.id.base_samrt_refresh, false);
        assertEquals(5, rows(a, R.id.base_recycler));
    }
}
