package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import com.calrabex.R;
import com.calrabex.componet.usercenter.setting.SetPayPwdActivity;
import com.calrabex.view.PwdEdit;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CashOutActivityTest extends WalletTest {

    private CashOutActivity open() throws Exception {
        MineWalletActivity w = start(MineWalletActivity.class, new Intent().putExtra("yue", "1200.00"));
        click(w, R.id.rl_cash_out);
        return next(CashOutActivity.class);
    }

    /** Types the pay password into the pad the screen shows. */
    private static void pay(CashOutActivity a, String pwd) throws InterruptedException {
        DialogFragment pad = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("tag");
        find(pad.getDialog().getWindow().getDecorView(), PwdEdit.class).setText(pwd);
        settle();
    }

    /** J150: the balance from the wallet and the default receiving account are shown. */
    @Test
    public void seeDefaultAccount() throws Exception {
        login();
        CashOutActivity a = open();
        assertEquals("当前余额：1200.00元", text(a, R.id.restMoney));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_has_bank).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.Rl_no_bank).getVisibility());
        assertEquals("中国银行", text(a, R.id.UIbankname));
        assertEquals("6217000011112222333", text(a, R.id.UIbankno));
        assertEquals("王小明", text(a, R.id.UIbankuser));
    }

    /** J150: a member without accounts gets the add-account row. */
    @Test
    public void noAccountRow() throws Exception {
        loginAs("lisi");
        CashOutActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.Rl_no_bank).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_has_bank).getVisibility());
    }

    /** J151: the account row opens the account list; the chosen account comes back and is used. */
    @Test
    public void chooseAnotherAccount() throws Exception {
        login();
        CashOutActivity a = open();
        click(a, R.id.rl_has_bank);
        Intent pick = started();
        BankListActivity banks = start(BankListActivity.class, pick);
        clickRow(banks, R.id.rv_address, 1, R.id.rl_bank_info);
        shadowOf(a).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", text(a, R.id.UIbankname));
        assertEquals("6225880011113333", text(a, R.id.UIbankno));
        type(a, R.id.ed_cash_money, "100");
        click(a, R.id.btn_confirm_cash);
        pay(a, PASSWORD);
        CashOutListActivity list = start(CashOutListActivity.class);
        clickRow(list, R.id.base_recycler, 0, 0);
        assertEquals("招商银行", text(next(CashOutDetailActivity.class), R.id.tv_cash_bank));
    }

    /** J152: a checked amount with the right pay password is withdrawn: balance down, frozen up. */
    @Test
    public void withdraw() throws Exception {
        login();
        CashOutActivity a = open();
        type(a, R.id.ed_cash_money, "300");
        click(a, R.id.btn_confirm_cash);
        pay(a, PASSWORD);
        assertEquals("提现申请已提交，请等待审核", toast());
        MineWalletActivity w = start(MineWalletActivity.class);
        assertEquals("余额:900.00", text(w, R.id.tv_all_amount));
        assertEquals("冻结金额:300.00", text(w, R.id.tv_all_price));
    }

    /** J152: the amount's checks, a wrong pay password, and more than the balance. */
    @Test
    public void amountAndPasswordChecks() throws Exception {
        login();
        CashOutActivity a = open();
        String[][] cases = {{"", "请输入提现金额"}, {"1000000", "提现金额过大"}, {"250", "提现金额是100的倍数！"}};
        for (String[] c : cases) {
            type(a, R.id.ed_cash_money, c[0]);
            click(a, R.id.btn_confirm_cash);
            assertEquals(c[1], toast());
            assertNull(a.getSupportFragmentManager().findFragmentByTag("tag"));
        }
        type(a, R.id.ed_cash_money, "300");
        click(a, R.id.btn_confirm_cash);
        pay(a, "111111");
        assertEquals("支付密码错误", toast());
        type(a, R.id.ed_cash_money, "1300");
        click(a, R.id.btn_confirm_cash);
        pay(a, PASSWORD);
        assertEquals("可提现余额不足", toast());
    }

    /** J153: without a pay password the member sets one first and comes back with the amount kept;
     * J152: with no account chosen the withdrawal is refused. */
    @Test
    public void setPayPasswordFirst() throws Exception {
        loginAs("lisi");
        CashOutActivity a = open();
        type(a, R.id.ed_cash_money, "200");
        click(a, R.id.btn_confirm_cash);
        assertEquals("请先设置支付密码", toast());
        Intent set = started();
        assertEquals(2, set.getIntExtra("type", 0));
        SetPayPwdActivity s = start(SetPayPwdActivity.class, set);
        type(s, R.id.pwd_edit, "654321");
        settle();
        assertEquals("支付密码设置成功", toast());
        type(a, R.id.ed_cash_money, "");
        shadowOf(a).receiveResult(set, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("200", text(a, R.id.ed_cash_money));
        click(a, R.id.btn_confirm_cash);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("tag") != null);
        pay(a, "654321");
        assertEquals("请选择提现银行卡", toast());
    }
}
