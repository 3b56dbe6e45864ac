/*
 * Checks the receiving-account list: listing and reload, changing the default, deleting behind a
 * confirmation dialog, and picking an account to return to the caller. open logs in before
 * starting, since every test relies on the member's two accounts, with the default at row 0.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import com.calrabex.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankListActivityTest extends WalletTest {

    private BankListActivity open() throws Exception {
        login();
        return start(BankListActivity.class);
    }

    /** J156: my receiving accounts are listed, and a pull reloads them. */
    @Test
    public void listAccounts() throws Exception {
        BankListActivity a = open();
        assertEquals(2, rows(a, R.id.rv_address));
        // The whole row is compared, so the default label and the edit and delete links must all
        // appear on row 0.
        assertEquals("中国银行|6217000011112222333|王小明|默认账户|编辑|删除|", row(a, R.id.rv_address, 0));
        assertTrue(row(a, R.id.rv_address, 1).startsWith("招商银行|6225880011113333|"));
        pull(a, R.id.refresh_address, false);
        assertEquals(2, rows(a, R.id.rv_address));
    }

    /** J157: another account becomes the default; the default one says so. */
    @Test
    public void setDefaultAccount() throws Exception {
        BankListActivity a = open();
        clickRow(a, R.id.rv_address, 0, R.id.iv_set_address);
        assertEquals("已经是默认账户,无法继续设置", toast());
        clickRow(a, R.id.rv_address, 1, R.id.iv_set_address);
        assertEquals("设置默认银行卡成功", toast());
        // A second tap on row 1 is refused the same way, which shows that the list took up the new
        // default.
        clickRow(a, R.id.rv_address, 1, R.id.iv_set_address);
        assertEquals("已经是默认账户,无法继续设置", toast());
        // A fresh CashOutActivity shows the new default bank, so the change reached the server and
        // not only this list.
        CashOutActivity c = start(CashOutActivity.class, new Intent().putExtra("type", 1).putExtra("moneys", "1200.00"));
        assertEquals("招商银行", text(c, R.id.UIbankname));
    }

    /** J158: an account is deleted after the confirmation; cancelling keeps it. */
    @Test
    public void deleteAccount() throws Exception {
        BankListActivity a = open();
        clickRow(a, R.id.rv_address, 1, R.id.tv_bank_delete);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("确定删除该帐户吗?"));
        // Cancelling first, and then finding the count unchanged, proves that nothing is deleted
        // without confirmation.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, rows(a, R.id.rv_address));
        clickRow(a, R.id.rv_address, 1, R.id.tv_bank_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除银行卡成功", toast());
        assertEquals(1, rows(a, R.id.rv_address));
        assertTrue(row(a, R.id.rv_address, 0).startsWith("中国银行|"));
    }

    /** J159: tapping an account returns it with result 100. */
    @Test
    public void chooseAccount() throws Exception {
        BankListActivity a = open();
        clickRow(a, R.id.rv_address, 1, R.id.rl_bank_info);
        // The result is read through the shadow because the activity finishes right after setting
        // it; CashOutActivityTest feeds the same code and intent back to the cash-out screen.
        assertEquals(100, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("招商银行", r.getStringExtra("bankName"));
        assertEquals("6225880011113333", r.getStringExtra("bankNo"));
        assertEquals("王小明", r.getStringExtra("bankUser"));
        assertTrue(a.isFinishing());
    }
}
