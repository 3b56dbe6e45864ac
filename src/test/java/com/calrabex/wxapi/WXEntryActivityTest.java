package com.calrabex.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrabex.ShopTest;
import com.calrabex.application.CommunityApplication;
import com.calrabex.componet.usercenter.user.BindPhoneActivity;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends ShopTest {

    /** The intent WeChat sends back after an auth request: the SDK's SendAuth.Resp extras, sent the SDK's way. */
    public static Intent wechatReply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        return wechatReply(resp);
    }

    /** The intent WeChat sends back with this reply, sent the SDK's way. */
    public static Intent wechatReply(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Context app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + CommunityApplication.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return started();
    }

    /** J31: a WeChat account without a member goes on to BindPhoneActivity with its WeChat profile. */
    @Test
    public void unboundWechatGoesToPhoneBinding() throws Exception {
        WXEntryActivity.enterType = 1;
        WXEntryActivity a = start(WXEntryActivity.class, wechatReply(BaseResp.ErrCode.ERR_OK, "wxcodeabc"));
        Intent next = started();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx_abc", next.getStringExtra("openId"));
        assertEquals("微信用户abc", next.getStringExtra("nickname"));
        assertTrue(a.isFinishing());
        assertFalse(ToolUtil.hasLogin());
    }

    /** J31 (with J32's reply): the logged-in member binds WeChat; the same WeChat then logs that member in. */
    @Test
    public void boundWechatLogsIn() throws Exception {
        login();
        WXEntryActivity.enterType = 2;
        start(WXEntryActivity.class, wechatReply(BaseResp.ErrCode.ERR_OK, "wxcodeabc"));
        assertEquals("绑定微信成功", toast());
        SharedPreferencesUtil.clean();
        WXEntryActivity.enterType = 1;
        WXEntryActivity a = start(WXEntryActivity.class, wechatReply(BaseResp.ErrCode.ERR_OK, "wxcodeabc"));
        assertEquals("登录成功", toast());
        assertEquals(USER, SharedPreferencesUtil.getData("userName", ""));
        assertTrue(ToolUtil.hasLogin());
        assertTrue(a.isFinishing());
    }

    /** J31: a cancelled authorisation and a code the server refuses log nobody in. */
    @Test
    public void refusedWechatReplies() throws Exception {
        WXEntryActivity.enterType = 1;
        start(WXEntryActivity.class, wechatReply(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("取消授权", toast());
        start(WXEntryActivity.class, wechatReply(BaseResp.ErrCode.ERR_OK, "badcode"));
        assertEquals("微信授权失败，请重试", toast());
        assertFalse(ToolUtil.hasLogin());
    }
}
