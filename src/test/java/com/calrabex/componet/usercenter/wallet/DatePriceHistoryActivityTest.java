/*
 * Opens the date-price history without logging in. It checks the first page of 10 rows, whose
 * newest entry is today's price, then checks that a pull up appends 5 more rows and a pull down
 * reloads the first 10.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DatePriceHistoryActivityTest extends WalletTest {

    /** J169: the price history, newest day first, paged and refreshed. */
    @Test
    public void viewPriceHistory() throws Exception {
        DatePriceHistoryActivity a = start(DatePriceHistoryActivity.class);
        assertEquals(10, rows(a, R.id.base_recycler));
        // The expected first row is today, so the date is built at run time with the same
        // yyyy-MM-dd pattern the row shows.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The trailing "|" is there because texts() appends one after every TextView, including
        // the last.
        assertEquals("日期:" + today + "|价格:￥128.00|", row(a, R.id.base_recycler, 0));
        pull(a, R.id.base_samrt_refresh, true);
        assertEquals(15, rows(a, R.id.base_recycler));
        pull(a, R.id.base_samrt_refresh, false);
        assertEquals(10, rows(a, R.id.base_recycler));
    }
}
