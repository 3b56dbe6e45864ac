package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChabiToAccountActivityTest extends WalletTest {

    private ChabiToAccountActivity open() throws Exception {
        login();
        click(start(MineChaBiActivity.class), R.id.rl_duihuanchabi);
        return next(ChabiToAccountActivity.class);
    }

    /** J168: the preview follows the amount at the server's price, and the exchange pays the balance. */
    @Test
    public void exchangeCertificatesForBalance() throws Exception {
        ChabiToAccountActivity a = open();
        assertEquals("当前茶证价格1.2", text(a, R.id.tv_tips));
        type(a, R.id.ed_money, "50");
        assertEquals("当前茶证价格1.2,可以兑换60.0余额", text(a, R.id.tv_tips));
        click(a, R.id.btn_confirm);
        assertEquals("兑换成功", toast());
        assertEquals("100.00", text(start(MineChaBiActivity.class), R.id.all_chapiao_amount));
        assertEquals("余额:1260.00", text(start(MineWalletActivity.class), R.id.tv_all_amount));
    }

    /** J168: more certificates than the balance are refused by the server. */
    @Test
    public void tooManyIsRefused() throws Exception {
        ChabiToAccountActivity a = open();
        type(a, R.id.ed_money, "150.01");
        click(a, R.id.btn_confirm);
        assertEquals("茶币余额不足", toast());
    }
}
