/*
 * Exercises member registration. fill opens a fresh RegisterActivity with username "newtea" and a
 * given phone, and each test then requests a code, types the rest and submits. NEW_PHONE is
 * unknown to the server while PHONE is already registered, which drives the success and refusal
 * paths. Whether a member was created is checked by trying to log in as newtea through
 * LoginActivityTest.loginCode.
 */
package com.calrabex.componet.usercenter.user;

import android.content.Intent;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.shopserver.ShopServer;

import org.junit.Test;

import static com.calrabex.componet.usercenter.user.LoginActivityTest.loginCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends ShopTest {
    /**
     * This must stay a phone the server does not know, or both success tests would get the
     * already-registered refusal.
     */
    static final String NEW_PHONE = "13900000009";

    private RegisterActivity fill(String phone) throws Exception {
        RegisterActivity a = start(RegisterActivity.class, new Intent());
        type(a, R.id.ed_username, "newtea");
        type(a, R.id.et_phone, phone);
        return a;
    }

    /** J22: the registration code goes to the new phone. */
    @Test
    public void requestRegistrationCode() throws Exception {
        RegisterActivity a = fill(NEW_PHONE);
        click(a, R.id.btn_getvercode);
        assertEquals("验证码发送成功", toast());
        assertEquals(6, ShopServer.lastCode(NEW_PHONE, 1).length());
    }

    /** J22: a phone already registered gets no code; a malformed one is stopped on the screen. */
    @Test
    public void requestRegistrationCodeRefusals() throws Exception {
        RegisterActivity a = fill(PHONE);
        click(a, R.id.btn_getvercode);
        assertEquals("该手机号已注册", toast());
        // Ten digits, one fewer than NEW_PHONE, so this number is refused as malformed.
        type(a, R.id.et_phone, "2380000000");
        click(a, R.id.btn_getvercode);
        assertEquals("请输入正确的手机号", toast());
        assertNull(ShopServer.lastCode(PHONE, 1));
    }

    /** J23: registering with the code creates the member, who can then log in; login opens with type 6. */
    @Test
    public void register() throws Exception {
        RegisterActivity a = fill(NEW_PHONE);
        click(a, R.id.btn_getvercode);
        type(a, R.id.et_vercode, ShopServer.lastCode(NEW_PHONE, 1));
        type(a, R.id.et_pwd, "tea888");
        type(a, R.id.et_inviter_phone, USER);
        click(a, R.id.btn_next);
        assertEquals("注册成功", toast());
        assertTrue(a.isFinishing());
        Intent next = started();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0, so an absent type extra fails this check.
        assertEquals(6, next.getIntExtra("type", 0));
        assertEquals("200", loginCode("newtea", "tea888"));
    }

    /** J23: the inviter is required, and a wrong code creates nobody. */
    @Test
    public void registerRefusals() throws Exception {
        RegisterActivity a = fill(NEW_PHONE);
        click(a, R.id.btn_getvercode);
        // "1" cannot match a code that requestRegistrationCode shows to be six characters long.
        type(a, R.id.et_vercode, "1");
        type(a, R.id.et_pwd, "tea888");
        click(a, R.id.btn_next);
        // The inviter is still empty, so this toast comes first even though the code is also
        // wrong.
        assertEquals("推荐人账号不能为空", toast());
        type(a, R.id.et_inviter_phone, USER);
        click(a, R.id.btn_next);
        assertEquals("验证码错误", toast());
        assertFalse(a.isFinishing());
        // Unlike the "200" in register, this answer shows that the refused attempts created no
        // member newtea.
        assertEquals("400", loginCode("newtea", "tea888"));
    }
}
