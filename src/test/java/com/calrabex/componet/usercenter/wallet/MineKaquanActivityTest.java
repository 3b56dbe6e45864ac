/*
 * Checks the card-voucher screen. Its recharge row is hidden, and its transfer row opens a
 * transfer screen showing the voucher balance.
 */
package com.calrabex.componet.usercenter.wallet;

import android.view.View;
import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MineKaquanActivityTest extends WalletTest {

    /** J173: my card-voucher balance, with no recharge row; the transfer row opens a voucher transfer. */
    @Test
    public void viewCardVouchers() throws Exception {
        login();
        MineKaquanActivity a = start(MineKaquanActivity.class);
        assertEquals("我的卡券", text(a, R.id.tv_title));
        assertEquals("300.00", text(a, R.id.all_kajin_amount));
        // The voucher screen reuses the card-money layout ids, so the unneeded recharge row is
        // hidden rather than absent.
        assertEquals(View.GONE, a.findViewById(R.id.rl_kajin_chongzhi).getVisibility());
        click(a, R.id.rl_kajin_transfer);
        MoneyTransferActivity t = next(MoneyTransferActivity.class);
        assertEquals("卡券金额", text(t, R.id.tv_text));
        // The transfer screen shows the same 300.00 balance as the voucher screen's total.
        assertEquals("300.00", text(t, R.id.tv_account));
    }
}
