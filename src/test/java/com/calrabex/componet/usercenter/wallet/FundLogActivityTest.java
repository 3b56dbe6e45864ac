/*
 * Drives the card-money log, reached from the transfer screen's right title. The first test pages,
 * reloads, and opens a row's detail, reading the detail screen's extras from the started intent.
 * The second test makes one page request fail, restores the login, and checks that the next pull
 * still yields exactly the second page.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import com.calrabex.R;
import com.calrabex.utils.SharedPreferencesUtil;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FundLogActivityTest extends WalletTest {

    /** J177: the transfer's right title lists the card-money log, paged and refreshed; a row opens its detail. */
    @Test
    public void viewCardMoneyLog() throws Exception {
        login();
        // A type of 1 with an empty userId opens a card-money transfer with no recipient. Its
        // tv_right is the link into the log.
        click(start(MoneyTransferActivity.class, new Intent().putExtra("userId", "").putExtra("type", 1)), R.id.tv_right);
        FundLogActivity a = next(FundLogActivity.class);
        assertEquals(5, rows(a, R.id.base_recycler));
        assertTrue(row(a, R.id.base_recycler, 0).startsWith("消费|-158.00|订单支付|"));
        pull(a, R.id.base_samrt_refresh, true);
        assertEquals(6, rows(a, R.id.base_recycler));
        pull(a, R.id.base_samrt_refresh, false);
        assertEquals(5, rows(a, R.id.base_recycler));
        // A child id of 0 makes clickRow click the whole row view. Row 1 is the second entry of
        // the reloaded first page.
        clickRow(a, R.id.base_recycler, 1, 0);
        // started() gives the intent the log sent, so the detail's type and money are checked as
        // extras, without opening the detail screen.
        Intent detail = started();
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("充值赠送", detail.getStringExtra("type"));
        assertEquals("+60.00", detail.getStringExtra("money"));
    }

    /** J177: a page that fails closes the footer, and the next pull asks for that page again. */
    @Test
    public void failedPageLoadsAgain() throws Exception {
        login();
        click(start(MoneyTransferActivity.class, new Intent().putExtra("userId", "").putExtra("type", 1)), R.id.tv_right);
        FundLogActivity a = next(FundLogActivity.class);
        // Blanking the stored "key" value makes the next page request fail. The following login()
        // stores it again before the retry.
        SharedPreferencesUtil.putData("key", "");
        pull(a, R.id.base_samrt_refresh, true);
        login();
        pull(a, R.id.base_samrt_refresh, true);
        // 6 rows is the first page plus the one row of page 2. A failed pull that had still moved
        // past page 2 would have fetched a different page here.
        assertEquals(6, rows(a, R.id.base_recycler));
    }
}
