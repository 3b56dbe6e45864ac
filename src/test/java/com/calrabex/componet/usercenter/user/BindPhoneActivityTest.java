/*
 * Covers the phone binding that follows a WeChat login for an unbound account: requesting the SMS
 * code, then moving on to RegisterBindActivity. Tests start the screen with the extras from
 * wechatUser and read any sent code through ShopServer.lastCode.
 */
package com.calrabex.componet.usercenter.user;

import android.content.Intent;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.shopserver.ShopServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class BindPhoneActivityTest extends ShopTest {
    static final String WX_PHONE = "13700000007";

    /** The extras WXEntryActivity passes for an unbound WeChat account. */
    static Intent wechatUser() {
        // userId is put as an int here, yet the next screen receives it as the string "0", so the
        // activity converts it while forwarding.
        return new Intent().putExtra("userId", 0).putExtra("openId", "wx_abc")
                .putExtra("nickname", "微信用户abc").putExtra("headimgurl", "http://img/wxabc.png");
    }

    /** J27: the binding code goes to the phone. */
    @Test
    public void requestBindingCode() throws Exception {
        BindPhoneActivity a = start(BindPhoneActivity.class, wechatUser());
        assertEquals("绑定手机", text(a, R.id.tv_title));
        type(a, R.id.et_phone, WX_PHONE);
        click(a, R.id.btn_getvercode);
        assertEquals("请输入用户名", toast());
        // Null from lastCode for this phone and 1 means no code was recorded, so refusing the
        // missing username also sent nothing.
        assertNull(ShopServer.lastCode(WX_PHONE, 1));
        type(a, R.id.ed_username, "wxtea");
        click(a, R.id.btn_getvercode);
        assertNotNull(ShopServer.lastCode(WX_PHONE, 1));
    }

    /** J28: with phone, username and code it goes on to RegisterBindActivity, carrying the WeChat profile. */
    @Test
    public void continueToRegisterBind() throws Exception {
        BindPhoneActivity a = start(BindPhoneActivity.class, wechatUser());
        type(a, R.id.et_phone, WX_PHONE);
        type(a, R.id.ed_username, "wxtea");
        click(a, R.id.btn_next);
        assertEquals("请输入验证码", toast());
        // 123456 was never requested here, yet the screen moves on and forwards it unchanged as
        // smscode.
        type(a, R.id.et_vercode, "123456");
        click(a, R.id.btn_next);
        Intent next = started();
        assertEquals(RegisterBindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("userId"));
        assertEquals(WX_PHONE, next.getStringExtra("phone"));
        assertEquals("123456", next.getStringExtra("smscode"));
        assertEquals("wxtea", next.getStringExtra("userName"));
        assertEquals("wx_abc", next.getStringExtra("openId"));
        assertEquals("http://img/wxabc.png", next.getStringExtra("headImg"));
    }
}
