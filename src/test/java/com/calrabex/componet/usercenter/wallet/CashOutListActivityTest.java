/*
 * Reaches the withdrawal list through the records link on the cash-out screen, then checks order,
 * row content, loading more and refresh.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CashOutListActivityTest extends WalletTest {

    /** J154: the cash-out screen's records link lists my withdrawals, newest first, paged and refreshed. */
    @Test
    public void listWithdrawals() throws Exception {
        login();
        click(start(CashOutActivity.class, new Intent().putExtra("type", 1).putExtra("moneys", "1200.00")), R.id.tv_caskh_detail);
        CashOutListActivity a = next(CashOutListActivity.class);
        assertEquals(5, rows(a, R.id.base_recycler));
        // Each row shows the net amount and the fee; here 100.00 less 1.00 gives 99.00.
        assertTrue(row(a, R.id.base_recycler, 0).startsWith("已到账|100.00|实际到账:99.00税收:1.00|提现时间:"));
        assertTrue(row(a, R.id.base_recycler, 1).startsWith("已到账|200.00|"));
        pull(a, R.id.base_samrt_refresh, true);
        assertEquals(6, rows(a, R.id.base_recycler));
        // Loading more appends the sixth withdrawal at index 5, and the refresh then drops back to
        // the five rows of the first page.
        assertTrue(row(a, R.id.base_recycler, 5).startsWith("已到账|500.00|"));
        pull(a, R.id.base_samrt_refresh, false);
        assertEquals(5, rows(a, R.id.base_recycler));
    }
}
