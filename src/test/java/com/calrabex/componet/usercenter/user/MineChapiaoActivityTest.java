/*
 * Opens the tea-ticket balance screen on the wallet fixtures of WalletTest and follows its
 * exchange link.
 */
package com.calrabex.componet.usercenter.user;

import com.calrabex.R;
import com.calrabex.componet.usercenter.wallet.WalletTest;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MineChapiaoActivityTest extends WalletTest {

    /** J162: my tea-ticket balance; the exchange link carries the server's rate. */
    @Test
    public void viewTeaTickets() throws Exception {
        login();
        MineChapiaoActivity a = start(MineChapiaoActivity.class);
        assertEquals("我的茶票", text(a, R.id.tv_title));
        assertEquals("420.00", text(a, R.id.all_chapiao_amount));
        click(a, R.id.rl_duihuanchabi);
        // The rate travels as a string extra named presenter; getStringExtra returns null if it is
        // missing, which fails this check.
        assertEquals("1.25", started().getStringExtra("presenter"));
    }
}
