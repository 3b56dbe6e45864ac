/*
 * Checks the certificate balance screen and the intent its exchange row starts.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MineChaBiActivityTest extends WalletTest {

    /** J166: my tea-certificate balance; the exchange link carries the server's price. */
    @Test
    public void viewCertificates() throws Exception {
        login();
        MineChaBiActivity a = start(MineChaBiActivity.class);
        assertEquals("我的茶证", text(a, R.id.tv_common_title));
        assertEquals("150.00", text(a, R.id.all_chapiao_amount));
        click(a, R.id.rl_duihuanchabi);
        // The price travels to the exchange screen as a string extra formatted with two decimals.
        assertEquals("1.20", started().getStringExtra("price"));
    }
}
