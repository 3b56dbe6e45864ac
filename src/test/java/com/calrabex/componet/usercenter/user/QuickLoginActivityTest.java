/*
 * Drives the SMS quick-login screen against the in-process ShopServer by typing into fields and
 * clicking buttons. Results are read back from toasts, the started activity, the server's last
 * issued code and the stored login state. A code must be requested before it can be typed, because
 * the tests read it from ShopServer.lastCode after the request.
 */
package com.calrabex.componet.usercenter.user;

import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.WebActivity;
import com.calrabex.shopserver.ShopServer;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;

import org.junit.Test;

import static com.calrabex.componet.usercenter.user.LoginActivityTest.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QuickLoginActivityTest extends ShopTest {

    /** J20: the SMS login code goes to the phone and the button counts down. */
    @Test
    public void requestLoginCode() throws Exception {
        QuickLoginActivity a = start(QuickLoginActivity.class);
        type(a, R.id.et_username, USER);
        type(a, R.id.et_phone, PHONE);
        click(a, R.id.btn_get_vcode);
        assertNotNull(ShopServer.lastCode(PHONE, 2));
        // Only the trailing "s" is checked, because the countdown's number is not fixed.
        assertTrue(text(a, R.id.btn_get_vcode).endsWith("s"));
    }

    /** J20: the username and a valid phone are checked before any code is sent. */
    @Test
    public void requestLoginCodeChecks() throws Exception {
        QuickLoginActivity a = start(QuickLoginActivity.class);
        // Every field is still empty here, so the first toast shows that the username is checked
        // before the phone.
        click(a, R.id.btn_get_vcode);
        assertEquals("请输入用户名", toast());
        type(a, R.id.et_username, USER);
        click(a, R.id.btn_get_vcode);
        assertEquals("请输入手机号", toast());
        type(a, R.id.et_phone, "12345");
        click(a, R.id.btn_get_vcode);
        assertEquals("请输入正确的手机号", toast());
        // The null result shows that none of the refused clicks got a code issued for the short
        // number.
        assertNull(ShopServer.lastCode("12345", 2));
    }

    /** J21: username, phone and the SMS code log in and open the home screen. */
    @Test
    public void logInWithSmsCode() throws Exception {
        QuickLoginActivity a = start(QuickLoginActivity.class);
        type(a, R.id.et_username, USER);
        type(a, R.id.et_phone, PHONE);
        click(a, R.id.btn_get_vcode);
        type(a, R.id.et_vercode, ShopServer.lastCode(PHONE, 2));
        click(a, R.id.btn_quick_login);
        assertEquals("登录成功", toast());
        assertEquals(MainActivity.class.getName(), startedClass());
        assertTrue(a.isFinishing());
        assertTrue(ToolUtil.hasLogin());
        assertEquals(USER, SharedPreferencesUtil.getData("userName", ""));
    }

    /** J21: an empty or wrong code, or another member's name, logs nobody in; J19: the agreement opens WebActivity. */
    @Test
    public void logInWithSmsCodeRefusals() throws Exception {
        QuickLoginActivity a = start(QuickLoginActivity.class);
        type(a, R.id.et_username, USER);
        type(a, R.id.et_phone, PHONE);
        click(a, R.id.btn_quick_login);
        assertEquals("请输入验证码", toast());
        click(a, R.id.btn_get_vcode);
        // Builds a code that differs from the issued one by adding one and wrapping at a million:
        // "123456" becomes "123457" and "999999" becomes "0".
        String wrong = String.valueOf((Integer.parseInt(ShopServer.lastCode(PHONE, 2)) + 1) % 1000000);
        type(a, R.id.et_vercode, wrong);
        click(a, R.id.btn_quick_login);
        assertEquals("验证码错误", toast());
        type(a, R.id.et_username, "lisi");
        // The issued code is typed again under another member's name, so the refusal can only come
        // from the name and phone not matching.
        type(a, R.id.et_vercode, ShopServer.lastCode(PHONE, 2));
        click(a, R.id.btn_quick_login);
        assertEquals("用户名与手机号不匹配", toast());
        assertFalse(ToolUtil.hasLogin());
        // The agreement text is a clickable span, so it is tapped through LoginActivityTest's
        // helper rather than with a plain click.
        LoginActivityTest.tapSpan(a, R.id.tv_quick_login_ruler);
        assertEquals(WebActivity.class.getName(), startedClass());
    }
}
