/*
 * Opens the balance log from the wallet's row and checks its order, paging and refresh, then tries
 * the balance amount as a second way in. Rows are compared as their texts, each followed by "|".
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountLogActivityTest extends WalletTest {

    /** J142: the wallet's balance-log row opens the balance log, newest first, paged and refreshed. */
    @Test
    public void openBalanceLog() throws Exception {
        login();
        MineWalletActivity w = start(MineWalletActivity.class, new Intent().putExtra("yue", "1200.00"));
        click(w, R.id.rl_balance_log);
        AccountLogActivity a = next(AccountLogActivity.class);
        assertEquals(5, rows(a, R.id.rv_account_log));
        assertTrue(row(a, R.id.rv_account_log, 0).startsWith("分红|+66.20|实际到账:66.20,税收:0.00|"));
        assertTrue(row(a, R.id.rv_account_log, 1).startsWith("提现|-300.00|"));
        // Loading more adds one row to the first page of five, and a refresh resets the list to
        // five.
        pull(a, R.id.refresh_account_log, true);
        assertEquals(6, rows(a, R.id.rv_account_log));
        pull(a, R.id.refresh_account_log, false);
        assertEquals(5, rows(a, R.id.rv_account_log));
        // The wallet activity w is still live, so its balance text can be clicked to open the same
        // log.
        click(w, R.id.tv_all_amount);
        assertEquals(AccountLogActivity.class.getName(), started().getComponent().getClassName());
    }
}
