/*
 * Reaches the card-voucher log through the right title of the voucher transfer screen, then checks
 * the first page, loading more and refresh.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CardQuanLogActivityTest extends WalletTest {

    /** J179: the voucher transfer's right title lists the card-voucher log, paged and refreshed. */
    @Test
    public void viewCardVoucherLog() throws Exception {
        login();
        click(start(MoneyTransferActivity.class, new Intent().putExtra("userId", "").putExtra("type", 2)), R.id.tv_right);
        CardQuanLogActivity a = next(CardQuanLogActivity.class);
        assertEquals(5, rows(a, R.id.base_recycler));
        assertTrue(row(a, R.id.base_recycler, 0).startsWith("受赠|+15.00|来自13800000002|"));
        // The first page holds five rows; loading more adds a sixth, and a refresh returns the
        // list to five.
        pull(a, R.id.base_samrt_refresh, true);
        assertEquals(6, rows(a, R.id.base_recycler));
        pull(a, R.id.base_samrt_refresh, false);
        assertEquals(5, rows(a, R.id.base_recycler));
    }
}
