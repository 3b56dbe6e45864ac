/*
 * Drives the add and edit form for receiving accounts, reached from BankListActivity, for a member
 * who already has two accounts. fill types all four fields, blanks included, so each check sees
 * exactly the values given. After a save, the same list activity is inspected without being
 * restarted, which shows that it reloads on its own.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddBankActivityTest extends WalletTest {

    /**
     * Typing "" clears a field; addChecks uses this to leave the number and branch empty.
     */
    private static void fill(AddBankActivity a, String user, String name, String no, String branch) {
        type(a, R.id.ed_bank_user, user);
        type(a, R.id.ed_bank_name, name);
        type(a, R.id.ed_bank_no, no);
        type(a, R.id.ed_bank_branch, branch);
    }

    /** J160: the list's add button opens the empty form; the saved account shows in the list. */
    @Test
    public void addAccount() throws Exception {
        login();
        BankListActivity list = start(BankListActivity.class);
        click(list, R.id.btn_add_address);
        AddBankActivity a = next(AddBankActivity.class);
        assertEquals("添加收款账户", text(a, R.id.tv_title));
        fill(a, "王小明", "工商银行", "6222020011114444", "杭州文三支行");
        click(a, R.id.btn_save_bank);
        assertEquals("添加成功", toast());
        assertTrue(a.isFinishing());
        // The new account is the third row, at index 2, after the two existing ones.
        assertEquals(3, rows(list, R.id.rv_address));
        assertTrue(row(list, R.id.rv_address, 2).startsWith("工商银行|6222020011114444|王小明|"));
    }

    /** J160: empty fields are not sent; a number the server rejects keeps the form open. */
    @Test
    public void addChecks() throws Exception {
        login();
        AddBankActivity a = start(AddBankActivity.class);
        click(a, R.id.btn_save_bank);
        assertEquals("请输入开户人姓名", toast());
        // Name and bank are now filled, so the next toast shows that the number is checked before
        // the branch.
        fill(a, "王小明", "工商银行", "", "");
        click(a, R.id.btn_save_bank);
        assertEquals("请输入银行卡号", toast());
        // This is the number of the member's default account, so the server refuses it as already
        // added.
        fill(a, "王小明", "工商银行", "6217000011112222333", "杭州");
        click(a, R.id.btn_save_bank);
        assertEquals("该银行卡已添加", toast());
        assertFalse(a.isFinishing());
    }

    /** J161: the list's edit link opens the filled form; the change shows in the list. */
    @Test
    public void editAccount() throws Exception {
        login();
        BankListActivity list = start(BankListActivity.class);
        clickRow(list, R.id.rv_address, 1, R.id.tv_bank_edit);
        AddBankActivity a = next(AddBankActivity.class);
        assertEquals("编辑收款账户", text(a, R.id.tv_title));
        assertEquals("招商银行", text(a, R.id.ed_bank_name));
        assertEquals("杭州分行营业部", text(a, R.id.ed_bank_branch));
        type(a, R.id.ed_bank_no, "6225880099998888");
        click(a, R.id.btn_save_bank);
        assertEquals("修改银行卡成功", toast());
        assertTrue(a.isFinishing());
        // Still two rows, because the edit replaced row 1 rather than adding a row.
        assertEquals(2, rows(list, R.id.rv_address));
        assertTrue(row(list, R.id.rv_address, 1).startsWith("招商银行|6225880099998888|王小明|"));
    }
}
