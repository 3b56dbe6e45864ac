/*
 * Opens the first withdrawal from CashOutListActivity and checks its detail: state, amount, fee,
 * net amount and the bank account it went to.
 */
package com.calrabex.componet.usercenter.wallet;

import com.calrabex.R;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CashOutDetailActivityTest extends WalletTest {

    /** J155: a withdrawal row opens its detail. */
    @Test
    public void viewWithdrawal() throws Exception {
        login();
        CashOutListActivity list = start(CashOutListActivity.class);
        clickRow(list, R.id.base_recycler, 0, 0);
        CashOutDetailActivity a = next(CashOutDetailActivity.class);
        assertEquals("已到账", text(a, R.id.tv_cash_state));
        assertEquals("100.00", text(a, R.id.tv_cash_amount));
        assertEquals("1.00", text(a, R.id.tv_cash_fee));
        // The net amount is the amount less the fee: 100.00 − 1.00 = 99.00.
        assertEquals("99.00", text(a, R.id.tv_real_amount));
        assertEquals("中国银行", text(a, R.id.tv_cash_bank));
        assertEquals("6217000011112222333", text(a, R.id.tv_cash_bankNo));
    }
}
