package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MineWalletActivityTest extends WalletTest {

    /** J141: the wallet replaces the member centre's balance with the server's balance and frozen amount. */
    @Test
    public void viewBalanceAndFrozen() throws Exception {
        login();
        MineWalletActivity a = start(MineWalletActivity.class, new Intent().putExtra("yue", "1200.00"));
        assertEquals("余额:1200.00", text(a, R.id.tv_all_amount));
        assertEquals("冻结金额:0.00", text(a, R.id.tv_all_price));
    }

    /** J141: a guest's request is refused by the server and its message shown. */
    @Test
    public void guestIsRefused() throws Exception {
        MineWalletActivity a = start(MineWalletActivity.class, new Intent().putExtra("yue", "0"));
        assertEquals("0", text(a, R.id.tv_all_amount));
        assertEquals("请先登录", toast());
    }
}
