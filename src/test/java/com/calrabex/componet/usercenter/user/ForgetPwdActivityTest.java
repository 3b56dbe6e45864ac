/*
 * Resets a forgotten password by username, phone and SMS code. The code is read from what the
 * server recorded via ShopServer.lastCode, and the result is proved by logging in with loginCode.
 * fill starts the screen and types the fixture username and the given phone.
 */
package com.calrabex.componet.usercenter.user;

import android.content.Intent;
import android.view.View;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.shopserver.ShopServer;

import org.junit.Test;

import static com.calrabex.componet.usercenter.user.LoginActivityTest.loginCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ForgetPwdActivityTest extends ShopTest {

    /**
     * Every test fills the username first; later steps may overwrite it, as the refusal test does
     * with another member's name.
     */
    private ForgetPwdActivity fill(String phone) throws Exception {
        ForgetPwdActivity a = start(ForgetPwdActivity.class, new Intent());
        type(a, R.id.ed_username, USER);
        type(a, R.id.et_phone, phone);
        return a;
    }

    /** J24: the reset code goes to a registered phone; J26: the hint with the hotline stays hidden. */
    @Test
    public void requestResetCode() throws Exception {
        ForgetPwdActivity a = fill(PHONE);
        assertEquals("忘记密码", text(a, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.tv_call_kefu).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_inviter_phone).getVisibility());
        click(a, R.id.btn_getvercode);
        // resetPassword reads the same phone and 3 pair to type the real code, so both tests
        // depend on this request recording one.
        assertNotNull(ShopServer.lastCode(PHONE, 3));
    }

    /** J24: an unknown phone gets no code. */
    @Test
    public void requestResetCodeForUnknownPhone() throws Exception {
        click(fill("13911112222"), R.id.btn_getvercode);
        assertEquals("该手机号未注册", toast());
    }

    /** J25: the new password replaces the old one. */
    @Test
    public void resetPassword() throws Exception {
        ForgetPwdActivity a = fill(PHONE);
        click(a, R.id.btn_getvercode);
        // The code is copied from the server side, so this path passes only if the earlier
        // btn_getvercode click recorded one.
        type(a, R.id.et_vercode, ShopServer.lastCode(PHONE, 3));
        type(a, R.id.et_pwd, "newpass1");
        click(a, R.id.btn_next);
        assertEquals("重置密码成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("200", loginCode(USER, "newpass1"));
        assertEquals("400", loginCode(USER, PASSWORD));
    }

    /** J25: the password is required; a wrong code or another member's name changes nothing. */
    @Test
    public void resetPasswordRefusals() throws Exception {
        ForgetPwdActivity a = fill(PHONE);
        click(a, R.id.btn_getvercode);
        // The password is checked before the code: with code 7 and no password, the password toast
        // is the one shown.
        type(a, R.id.et_vercode, "7");
        click(a, R.id.btn_next);
        assertEquals("请输入密码", toast());
        type(a, R.id.et_pwd, "newpass1");
        click(a, R.id.btn_next);
        assertEquals("验证码错误", toast());
        // The code is now right but the username belongs to another member; a name and phone that
        // do not belong together are refused.
        type(a, R.id.ed_username, "lisi");
        type(a, R.id.et_vercode, ShopServer.lastCode(PHONE, 3));
        click(a, R.id.btn_next);
        assertEquals("用户名与手机号不匹配", toast());
        assertFalse(a.isFinishing());
        assertEquals("200", loginCode(USER, PASSWORD));
    }
}
