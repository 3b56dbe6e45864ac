/*
 * Exercises the settings screen of a logged-in member: what it shows, where each row leads, the
 * WeChat share and bind rows, and logging out. Navigation checks read the next started intent. The
 * logout test starts MainActivity first, so its member tab can be checked again after the session
 * ends, and then queries the server with the old token.
 */
package com.calrabex.componet.usercenter.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.calrabex.MainActivity;
import com.calrabex.componet.usercenter.MineFragmentTest;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.application.CommunityApplication;
import com.calrabex.componet.usercenter.AboutUsActivity;
import com.calrabex.componet.usercenter.address.AddressListActivity;
import com.calrabex.componet.usercenter.wallet.BankListActivity;
import com.calrabex.dev.RunApp;
import com.calrabex.network.UrlConst;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends ShopTest {

    /** J221: the screen shows the stored nickname and the app version. */
    @Test
    public void showNicknameAndVersion() throws Exception {
        login();
        SettingActivity a = start(SettingActivity.class);
        assertEquals("账户设置", text(a, R.id.tv_title));
        assertEquals(USER, text(a, R.id.tv_user_nick));
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        // versionName may be null under the test runtime, and the screen is then required to show
        // an empty string.
        assertEquals(version == null ? "" : version, text(a, R.id.tv_version_code));
    }

    /** J222: profile, account safety, receiving accounts and addresses open; J225: version update does nothing. */
    @Test
    public void openSettingRows() throws Exception {
        login();
        // Clears toasts left over from login, so the closing toast check sees only what the
        // version row produced.
        ShadowToast.reset();
        SettingActivity a = start(SettingActivity.class);
        int[] rows = {R.id.rl_update_header, R.id.rl_account_safe, R.id.rl_payment_account, R.id.rl_address_manager};
        Class<?>[] next = {UserInfoActivity.class, AccountSafeActivity.class, BankListActivity.class, AddressListActivity.class};
        // rows and next are parallel arrays: row i must open next[i]. Each click is checked before
        // the following one.
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            assertEquals(next[i].getName(), started().getComponent().getClassName());
        }
        click(a, R.id.rl_version_update);
        assertNull(started());
        assertNull(toast());
    }

    /** J223: "关于我们" opens AboutUsActivity for article 47, which shows it. */
    @Test
    public void openAboutUs() throws Exception {
        login();
        ShadowToast.reset();
        click(start(SettingActivity.class), R.id.rl_about_us);
        Intent next = started();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        // 0 is the fallback, so a missing id extra fails this check just as a wrong id would.
        assertEquals(47, next.getIntExtra("id", 0));
        AboutUsActivity about = start(AboutUsActivity.class, next);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertNull(toast());
    }

    /** J224: sharing fetches the share link and, with no WeChat app, says so; J32: so does binding WeChat. */
    @Test
    public void shareAppAndBindWechat() throws Exception {
        login();
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.rl_share_app);
        // Sharing first fetches the link from the server, so this settles with 1500 rather than
        // the plain settle() before the toast is read.
        RunApp.settle(1500);
        assertEquals("您的设备未安装微信客户端", toast());
        // Reset so the bind-row check cannot pass on the toast left by sharing.
        ShadowToast.reset();
        click(a, R.id.rl_bind_wx);
        assertEquals("您的设备未安装微信客户端", toast());
        // enterType is a static field on WXEntryActivity; the bind row leaves 2 there, where the
        // login flow leaves 1.
        assertEquals(2, WXEntryActivity.enterType);
    }

    /** J33: log out after confirming; the key is gone on both sides and the member tab shows a guest. */
    @Test
    public void logOut() throws Exception {
        MainActivity main = start(MainActivity.class);
        login();
        click(main, R.id.rb_mine);
        assertTrue(MineFragmentTest.shows(main.getWindow().getDecorView(), USER));
        // Read before logout, because the later server check needs the token that logging out
        // removes locally.
        String token = SharedPreferencesUtil.getToken();
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.btn_exit);
        // The exit button only opens a confirmation. Logging out happens when its positive button
        // is pressed, which is why the dialog is cast to the support AlertDialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("退出登录成功", toast());
        assertTrue(a.isFinishing());
        assertFalse(ToolUtil.hasLogin());
        // A 401 for the old token shows the session was ended on the server too, not just
        // forgotten in SharedPreferences.
        assertEquals("401", CommunityApplication.apiUtils.getVipInfo(UrlConst.memberInfo, token).blockingFirst().getCode());
        assertTrue(MineFragmentTest.shows(main.getWindow().getDecorView(), "请登录"));
    }
}
