/*
 * Covers the nickname screen. A valid name is saved, closes the screen, and shows both in an
 * already open profile screen and in the server profile read through profile(). An empty or
 * over-long name is refused, and the stored name stays as it was.
 */
package com.calrabex.componet.usercenter;

import android.content.Intent;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.usercenter.setting.UserInfoActivity;

import org.junit.Test;

import static com.calrabex.componet.usercenter.setting.UserInfoActivityTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdateNickNameActivityTest extends ShopTest {

    /** J48: the new nickname is kept and the open profile shows it. */
    @Test
    public void changeNickname() throws Exception {
        login();
        // The profile screen is started before the edit so the test can check that it updates
        // while still open.
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        UpdateNickNameActivity a = start(UpdateNickNameActivity.class, new Intent());
        assertEquals("修改昵称", text(a, R.id.tv_innertitle));
        type(a, R.id.ed_user_nick, "龙井客");
        click(a, R.id.tv_confirm);
        assertEquals("修改成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("龙井客", text(info, R.id.tv_user_name));
        assertEquals("龙井客", profile().getMember_nickname());
    }

    /** J48: an empty nickname is stopped on the screen, a too long one by the server. */
    @Test
    public void changeNicknameRefusals() throws Exception {
        login();
        UpdateNickNameActivity a = start(UpdateNickNameActivity.class, new Intent());
        click(a, R.id.tv_confirm);
        assertEquals("昵称不能为空", toast());
        // Twenty-one characters: this passes the empty check on the screen and is refused by the
        // server.
        type(a, R.id.ed_user_nick, "一二三四五六七八九十一二三四五六七八九十一");
        click(a, R.id.tv_confirm);
        assertEquals("昵称不能超过20个字", toast());
        assertFalse(a.isFinishing());
        // The account's starting nickname is unchanged after both refusals.
        assertEquals("茶友小王", profile().getMember_nickname());
    }
}
