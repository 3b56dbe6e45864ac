/*
 * Covers the last step of WeChat sign-up, which is reached only through BindPhoneActivity. open
 * replays the binding screen with BindPhoneActivityTest's WeChat user and WX_PHONE, then starts
 * RegisterBindActivity with the intent that screen launched. The tests fill in the inviter and
 * submit. They then check the started home screen, the stored login and phone, and that the new
 * member can log in both by password and through WXEntryActivity.
 */
package com.calrabex.componet.usercenter.user;

import android.content.Intent;

import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.shopserver.ShopServer;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.wxapi.WXEntryActivity;
import com.calrabex.wxapi.WXEntryActivityTest;

import org.junit.Test;

import static com.calrabex.componet.usercenter.user.BindPhoneActivityTest.WX_PHONE;
import static com.calrabex.componet.usercenter.user.LoginActivityTest.loginCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterBindActivityTest extends ShopTest {

    /** Goes through BindPhoneActivity with a real code, as the user does, and opens this screen. */
    private RegisterBindActivity open(boolean realCode) throws Exception {
        BindPhoneActivity bind = start(BindPhoneActivity.class, BindPhoneActivityTest.wechatUser());
        type(bind, R.id.et_phone, WX_PHONE);
        type(bind, R.id.ed_username, "wxtea");
        click(bind, R.id.btn_getvercode);
        // With realCode false the wrong code is refused at btn_register_bind rather than here, as
        // finishWechatRegistrationRefusals shows.
        type(bind, R.id.et_vercode, realCode ? ShopServer.lastCode(WX_PHONE, 1) : "1");
        click(bind, R.id.btn_next);
        // started() is the intent BindPhoneActivity launched, so whatever it put there reaches
        // this screen the way it does in the app.
        RegisterBindActivity a = start(RegisterBindActivity.class, started());
        type(a, R.id.et_userName, "wxleaf");
        type(a, R.id.et_passwd, "wx8888");
        return a;
    }

    /** J29: the WeChat account becomes a member, is logged in and lands on the home screen (tab 1); WeChat then logs it in. */
    @Test
    public void finishWechatRegistration() throws Exception {
        RegisterBindActivity a = open(true);
        type(a, R.id.ed_inviter_phone, PHONE);
        click(a, R.id.btn_register_bind);
        Intent next = started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes an absent TAG extra fail.
        assertEquals(1, next.getIntExtra("TAG", 0));
        assertTrue(a.isFinishing());
        assertTrue(ToolUtil.hasLogin());
        assertEquals(WX_PHONE, SharedPreferencesUtil.getData("phone", ""));
        assertEquals("200", loginCode("wxleaf", "wx8888"));
        // enterType is static and is set before the start, because the reply is handled as
        // WXEntryActivity starts; the toast then shows that the new member logs in through WeChat.
        WXEntryActivity.enterType = 1;
        start(WXEntryActivity.class, WXEntryActivityTest.wechatReply(0, "wxcodeabc"));
        assertEquals("登录成功", toast());
    }

    /** J29: the inviter is required, and a wrong code binds nothing. */
    @Test
    public void finishWechatRegistrationRefusals() throws Exception {
        RegisterBindActivity a = open(false);
        click(a, R.id.btn_register_bind);
        // The inviter is checked first, even though the code "1" is also wrong here.
        assertEquals("推荐人账号不能为空", toast());
        type(a, R.id.ed_inviter_phone, PHONE);
        click(a, R.id.btn_register_bind);
        assertEquals("验证码错误", toast());
        assertFalse(ToolUtil.hasLogin());
    }

    /** J30: "立即登录" opens LoginActivity with type 6. */
    @Test
    public void switchToLogin() throws Exception {
        RegisterBindActivity a = open(false);
        // The wrong-code path is enough here, since the login link does not depend on the code.
        LoginActivityTest.tapSpan(a, R.id.tv_register_login);
        Intent next = started();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("type", 0));
    }
}
