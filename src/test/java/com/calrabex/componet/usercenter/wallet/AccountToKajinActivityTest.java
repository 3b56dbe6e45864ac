package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountToKajinActivityTest extends WalletTest {

    /** J144: the wallet's row opens the transfer; the amount leaves the balance for the card money. */
    @Test
    public void moveBalanceToCardMoney() throws Exception {
        login();
        MineWalletActivity w = start(MineWalletActivity.class, new Intent().putExtra("yue", "1200.00"));
        click(w, R.id.rl_account_tokajin);
        AccountToKajinActivity a = next(AccountToKajinActivity.class);
        assertEquals("可用余额:1200.00元", text(a, R.id.tv_kajin_balance));
        type(a, R.id.ed_kajin_money, "200");
        click(a, R.id.btn_to_kajin);
        assertEquals("转入卡金成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("余额:1000.00", text(start(MineWalletActivity.class), R.id.tv_all_amount));
        assertEquals("5200.00", text(start(MineKajinActivity.class), R.id.all_kajin_amount));
    }

    /** J144: an empty amount is not sent; more than the balance is refused by the server. */
    @Test
    public void emptyOrTooMuchIsRefused() throws Exception {
        login();
        AccountToKajinActivity a = start(AccountToKajinActivity.class);
        click(a, R.id.btn_to_kajin);
        assertEquals("请输入转入金额", toast());
        type(a, R.id.ed_kajin_money, "1200.01");
        click(a, R.id.btn_to_kajin);
        assertEquals("余额不足", toast());
        assertFalse(a.isFinishing());
    }
}
