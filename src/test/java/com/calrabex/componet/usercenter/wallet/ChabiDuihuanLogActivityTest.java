/*
 * Checks that the log row on the tea-certificate screen opens the certificate log. It walks one
 * list through its first page, a pull up that appends the next page, and a pull down that reloads
 * the first page, counting rows after each step.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChabiDuihuanLogActivityTest extends WalletTest {

    /** J167: the certificate screen's log link lists the certificate log, paged and refreshed. */
    @Test
    public void viewCertificateLog() throws Exception {
        login();
        click(start(MineChaBiActivity.class), R.id.rl_chapiaolog);
        ChabiDuihuanLogActivity a = next(ChabiDuihuanLogActivity.class);
        assertEquals(5, rows(a, R.id.base_recycler));
        // row() joins the text of every TextView in the row with "|". startsWith therefore pins
        // only the leading fields and ignores any later ones, such as a time.
        assertTrue(row(a, R.id.base_recycler, 0).startsWith("茶票兑换|+90.00|由112.50茶票兑换|"));
        pull(a, R.id.base_samrt_refresh, true);
        assertEquals(6, rows(a, R.id.base_recycler));
        // The pull down replaces the list with the first page rather than appending to it, so the
        // count falls from 6 back to 5.
        pull(a, R.id.base_samrt_refresh, false);
        assertEquals(5, rows(a, R.id.base_recycler));
    }
}
