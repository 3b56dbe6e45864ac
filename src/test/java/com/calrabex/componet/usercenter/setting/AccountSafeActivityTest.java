/*
 * Drives the account-safety screen through the ShopTest helpers. Each test starts the activity
 * with an empty intent and clicks a row. It then checks either the intent the click started, or
 * the toast shown and that nothing was started.
 */
package com.calrabex.componet.usercenter.setting;

import android.content.Intent;

import com.calrabex.R;
import com.calrabex.ShopTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AccountSafeActivityTest extends ShopTest {

    /** J52: the rows open change-login-password and set-payment-password (no type: a plain setting). */
    @Test
    public void openPasswordScreens() throws Exception {
        AccountSafeActivity a = start(AccountSafeActivity.class, new Intent());
        assertEquals("账号安全", text(a, R.id.tv_title));
        click(a, R.id.rl_change_loginpwd);
        assertEquals(UpdateLoginPwdActivity.class.getName(), started().getComponent().getClassName());
        click(a, R.id.rl_changge_paypwd);
        Intent pay = started();
        assertEquals(SetPayPwdActivity.class.getName(), pay.getComponent().getClassName());
        // getIntExtra falls back to 0, so this passes whether the click puts type 0 or puts no
        // type extra at all.
        assertEquals(0, pay.getIntExtra("type", 0));
    }

    /** J53: account protection and forgot-payment-password are not open yet. */
    @Test
    public void notYetOpenRows() throws Exception {
        AccountSafeActivity a = start(AccountSafeActivity.class, new Intent());
        for (int row : new int[]{R.id.rl_account_ass, R.id.rl_fogetpay_pwd}) {
            click(a, row);
            assertEquals("暂未开放", toast());
            assertNull(started());
        }
    }
}
