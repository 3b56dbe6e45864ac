package com.calrabex.componet.usercenter.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.WebActivity;
import com.calrabex.application.CommunityApplication;
import com.calrabex.network.UrlConst;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.wxapi.WXEntryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ShopTest {

    static Intent type(int type) {
        return new Intent().putExtra("type", type);
    }

    /** Taps the clickable part of a span text. */
    static void tapSpan(Activity a, int id) throws InterruptedException {
        TextView tv = a.findViewById(id);
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[0].onClick(tv);
        settle();
    }

    /** The code login/index answers for these credentials. */
    public static String loginCode(String user, String pwd) {
        return CommunityApplication.apiUtils.mobileLogin(UrlConst.mobile_login,
                ToolUtil.splist(new StringBuilder("username=" + user + "&password=" + pwd + "&client=android")))
                .blockingFirst().getCode();
    }

    static String startedClass() {
        Intent next = started();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** J15: username and password log in; the session is stored and the screen closes. */
    @Test
    public void logInWithPassword() throws Exception {
        LoginActivity a = start(LoginActivity.class, type(5));
        type(a, R.id.ed_phone, USER);
        type(a, R.id.ed_pwd, PASSWORD);
        click(a, R.id.btn_login);
        assertEquals("登录成功", toast());
        assertTrue(a.isFinishing());
        assertEquals(USER, SharedPreferencesUtil.getData("userName", ""));
        assertEquals(PHONE, SharedPreferencesUtil.getData("phone", ""));
        assertTrue(ToolUtil.hasLogin());
    }

    /** J15: empty fields and a wrong password are refused and the screen stays. */
    @Test
    public void logInRefusals() throws Exception {
        LoginActivity a = start(LoginActivity.class, type(5));
        click(a, R.id.btn_login);
        assertEquals("用户名不能为空", toast());
        type(a, R.id.ed_phone, USER);
        click(a, R.id.btn_login);
        assertEquals("请输入密码", toast());
        type(a, R.id.ed_pwd, "wrong1");
        click(a, R.id.btn_login);
        assertEquals("密码错误", toast());
        assertFalse(a.isFinishing());
        assertFalse(ToolUtil.hasLogin());
    }

    /** J16: the eye icon shows, then hides the password, its icon matching the field. */
    @Test
    public void showOrHidePassword() throws Exception {
        LoginActivity a = start(LoginActivity.class, type(5));
        EditText pwd = a.findViewById(R.id.ed_pwd);
        ImageView eye = a.findViewById(R.id.iv_view_pwd);
        click(a, R.id.iv_view_pwd);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.icon_view, shadowOf(eye.getDrawable()).getCreatedFromResId());
        click(a, R.id.iv_view_pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.icon_view_pwd, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    /** J17: WeChat login closes the screen and, with no WeChat app, says so. */
    @Test
    public void logInWithWechat() throws Exception {
        LoginActivity a = start(LoginActivity.class, type(1));
        click(a, R.id.ll_wx_login);
        assertEquals("您的设备未安装微信客户端", toast());
        assertEquals(1, WXEntryActivity.enterType);
        assertTrue(a.isFinishing());
    }

    /** J18: forgot password and register replace the screen, quick login opens on top, close finishes. */
    @Test
    public void openOtherLoginScreens() throws Exception {
        int[] ids = {R.id.tv_forget_pwd, R.id.tv_quick_register, R.id.ll_fast_login};
        Class<?>[] next = {ForgetPwdActivity.class, RegisterActivity.class, QuickLoginActivity.class};
        for (int i = 0; i < ids.length; i++) {
            LoginActivity a = start(LoginActivity.class, type(5));
            click(a, ids[i]);
            assertEquals(next[i].getName(), startedClass());
            assertEquals(i < 2, a.isFinishing());
        }
        LoginActivity a = start(LoginActivity.class, type(5));
        click(a, R.id.iv_close);
        assertTrue(a.isFinishing());
    }

    /** J19: the agreement text opens WebActivity (the page itself: WebActivityTest, J230). */
    @Test
    public void readPrivacyPolicy() throws Exception {
        LoginActivity a = start(LoginActivity.class, type(5));
        tapSpan(a, R.id.tv_quick_login_ruler);
        assertEquals(WebActivity.class.getName(), startedClass());
    }
}
