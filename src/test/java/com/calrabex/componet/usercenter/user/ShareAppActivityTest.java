package com.calrabex.componet.usercenter.user;

import android.content.Intent;
import android.widget.ImageView;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.dev.RunApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ShareAppActivityTest extends ShopTest {

    /** J39: the share link's title, text and QR code show; sharing to WeChat meets the "not installed" answer. */
    @Test
    public void shareApp() throws Exception {
        login();
        ShareAppActivity a = start(ShareAppActivity.class, new Intent());
        assertEquals("茶友商城", text(a, R.id.tv_share_title));
        assertEquals("好茶好酒，邀你一起来逛逛", text(a, R.id.tv_share_desc));
        assertNotNull(((ImageView) a.findViewById(R.id.iv_share_qrcode)).getDrawable());
        click(a, R.id.btn_share_wx);
        RunApp.settle(1500);
        assertEquals("您的设备未安装微信客户端", toast());
    }
}
