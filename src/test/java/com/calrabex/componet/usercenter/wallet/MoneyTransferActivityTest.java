/*
 * Exercises the transfer screen for both card money (type 1) and card vouchers (type 2). It checks
 * the loaded balance and the recipient prefilled from a userId, the local checks on empty fields,
 * and the server's refusals. After a success it checks the balances on the wallet screens and,
 * after switching members, on the recipient's side.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoneyTransferActivityTest extends WalletTest {

    /**
     * login() runs before the screen starts, because the screen loads its balance and recipient as
     * soon as it is created.
     */
    private MoneyTransferActivity open(String userId, int type) throws Exception {
        login();
        return start(MoneyTransferActivity.class, new Intent().putExtra("userId", userId).putExtra("type", type));
    }

    /** J174: card money and the scanned member's phone are loaded; without a member the phone stays empty. */
    @Test
    public void loadBalanceAndRecipient() throws Exception {
        MoneyTransferActivity a = open("lisi", 1);
        assertEquals("卡金金额", text(a, R.id.tv_text));
        assertEquals("卡金明细", text(a, R.id.tv_right));
        assertEquals("5000.00", text(a, R.id.tv_account));
        // A userId of lisi is resolved to that member's phone and filled into the phone field.
        assertEquals("13800000002", text(a, R.id.ed_phone));
        // An empty userId skips the recipient lookup, so the phone field stays blank. Type 2
        // switches the balance to vouchers.
        a = start(MoneyTransferActivity.class, new Intent().putExtra("userId", "").putExtra("type", 2));
        assertEquals("300.00", text(a, R.id.tv_account));
        assertEquals("", text(a, R.id.ed_phone));
        // An unknown userId is refused by the server, and its message appears as a toast.
        start(MoneyTransferActivity.class, new Intent().putExtra("userId", "nobody").putExtra("type", 1));
        assertEquals("用户不存在", toast());
    }

    /** J175: card money goes to the phone typed; both balances move. */
    @Test
    public void transferCardMoney() throws Exception {
        MoneyTransferActivity a = open("", 1);
        type(a, R.id.ed_phone, "13800000002");
        type(a, R.id.ed_account, "100");
        click(a, R.id.btn_transfer);
        assertEquals("转账成功", toast());
        // 5000.00 minus the 100 sent leaves 4900.00 on the sender's card-money screen.
        assertEquals("4900.00", text(start(MineKajinActivity.class), R.id.all_kajin_amount));
        loginAs("lisi");
        // The recipient's card-money balance is read after switching to lisi, so it reflects the
        // transfer that was just received.
        assertEquals("300.00", text(start(MineKajinActivity.class), R.id.all_kajin_amount));
    }

    /** J175: empty phone or amount are not sent; the server refuses unknown phones, oneself and too much. */
    @Test
    public void transferChecks() throws Exception {
        MoneyTransferActivity a = open("", 1);
        // With both fields empty, the phone is checked first. Only its message appears, and
        // nothing is sent.
        click(a, R.id.btn_transfer);
        assertEquals("请输入转帐手机", toast());
        // The first case has an empty amount and is stopped locally. The other three reach the
        // server: an unknown phone, the member's own PHONE, and 5000.01, which is one cent over
        // the 5000.00 balance.
        String[][] cases = {{"13800000002", "", "请输入转帐金额"}, {"13900000000", "10", "对方账号不存在"},
                {PHONE, "10", "不能转给自己"}, {"13800000002", "5000.01", "卡金余额不足"}};
        // Every case reuses the same screen and retypes both fields, so no value carries over from
        // the case before.
        for (String[] c : cases) {
            type(a, R.id.ed_phone, c[0]);
            type(a, R.id.ed_account, c[1]);
            click(a, R.id.btn_transfer);
            assertEquals(c[2], toast());
        }
    }

    /** J176: card vouchers go to the phone typed. */
    @Test
    public void transferCardVouchers() throws Exception {
        MoneyTransferActivity a = open("", 2);
        type(a, R.id.ed_phone, "13800000003");
        type(a, R.id.ed_account, "50");
        click(a, R.id.btn_transfer);
        assertEquals("转赠成功", toast());
        // 300.00 minus the 50 sent leaves 250.00 on the voucher screen.
        assertEquals("250.00", text(start(MineKaquanActivity.class), R.id.all_kajin_amount));
        // 300 is more than the 250.00 left, so the server refuses it.
        type(a, R.id.ed_account, "300");
        click(a, R.id.btn_transfer);
        assertEquals("卡券余额不足", toast());
    }
}
