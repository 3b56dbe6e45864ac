/*
 * Tests exchanging tickets for certificates: the preview under the amount, the exchange itself,
 * and the refusals. open logs in and goes through the exchange row of MineChapiaoActivity, as a
 * member would.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import com.calrabex.componet.usercenter.user.MineChapiaoActivity;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChabiDuihuanActivityTest extends WalletTest {

    private ChabiDuihuanActivity open() throws Exception {
        login();
        click(start(MineChapiaoActivity.class), R.id.rl_duihuanchabi);
        return next(ChabiDuihuanActivity.class);
    }

    /** J164: the preview follows the amount at the server's rate, and the exchange moves it. */
    @Test
    public void exchangeTicketsForCertificates() throws Exception {
        ChabiDuihuanActivity a = open();
        type(a, R.id.ed_money, "100");
        // The preview follows the server's rate: typing 100 gives 80.0, which is a rate of 0.8.
        assertEquals("兑换将获得80.0茶证", text(a, R.id.tv_tips));
        click(a, R.id.btn_confirm);
        assertEquals("兑换成功", toast());
        // Both balances are read from freshly started screens, so they reflect the server after
        // the exchange; the log row shows 80.00 where the preview showed 80.0.
        assertEquals("320.00", text(start(MineChapiaoActivity.class), R.id.all_chapiao_amount));
        assertEquals("230.00", text(start(MineChaBiActivity.class), R.id.all_chapiao_amount));
        ExchangeChabiLogActivity log = start(ExchangeChabiLogActivity.class);
        assertTrue(row(log, R.id.base_recycler, 0).startsWith("兑换茶币|-100.00|兑换80.00茶币|"));
    }

    /** J164: more tickets than the balance, or none typed, are refused; a lone "." previews nothing. */
    @Test
    public void refusedExchange() throws Exception {
        ChabiDuihuanActivity a = open();
        type(a, R.id.ed_money, "500");
        click(a, R.id.btn_confirm);
        assertEquals("茶票余额不足", toast());
        type(a, R.id.ed_money, "");
        assertEquals("", text(a, R.id.tv_tips));
        click(a, R.id.btn_confirm);
        assertEquals("请输入正确的金额", toast());
        assertFalse(a.findViewById(R.id.btn_confirm).isEnabled());
        // A lone "." is not a number, so the preview stays empty instead of showing a value.
        type(a, R.id.ed_money, ".");
        assertEquals("", text(a, R.id.tv_tips));
    }
}
