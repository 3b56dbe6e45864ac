/*
 * Sets a payment password through the UI and then asks the server directly whether it took. The
 * screen is reached the way a user reaches it: clicking the row on AccountSafeActivity and
 * starting the intent that click produced. The test then types digits and checks the password with
 * payPasswordAccepted.
 */
package com.calrabex.componet.usercenter.setting;

import android.content.Intent;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.application.CommunityApplication;
import com.calrabex.network.UrlConst;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SetPayPwdActivityTest extends ShopTest {

    /** Whether Memberfund/check_paypwd accepts the payment password. */
    static boolean payPasswordAccepted(String pwd) {
        // Sends the form body "pay_pwd=<pwd>" through ToolUtil.splist and blocks on the first
        // emission, so the check runs synchronously; the answer is the state flag of the result.
        return CommunityApplication.apiUtils.chePayPwd(UrlConst.checkPayPwd, SharedPreferencesUtil.getToken(),
                ToolUtil.splist(new StringBuilder("pay_pwd=" + pwd))).blockingFirst().getResult().isState();
    }

    /** J51: the sixth digit sends the new payment password, which check_paypwd then accepts. */
    @Test
    public void setPaymentPassword() throws Exception {
        login();
        click(start(AccountSafeActivity.class, new Intent()), R.id.rl_changge_paypwd);
        SetPayPwdActivity a = start(SetPayPwdActivity.class, started());
        assertEquals("设置支付密码", text(a, R.id.tv_title));
        type(a, R.id.pwd_edit, "24680");
        settle();
        // Five digits must not submit, so the screen is still open here.
        assertFalse(a.isFinishing());
        type(a, R.id.pwd_edit, "246801");
        settle();
        assertEquals("支付密码设置成功", toast());
        assertTrue(a.isFinishing());
        assertTrue(payPasswordAccepted("246801"));
        assertFalse(payPasswordAccepted("123456"));
    }
}
