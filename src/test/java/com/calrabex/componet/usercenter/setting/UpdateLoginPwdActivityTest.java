/*
 * Changes the login password through the form and confirms the effect by logging in against the
 * server with loginCode. The fill helper logs in, opens the screen and types the given old
 * password plus 654321 twice. Tests then click confirm, edit single fields to walk the validation
 * order, or toggle each row's visibility.
 */
package com.calrabex.componet.usercenter.setting;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.calrabex.R;
import com.calrabex.ShopTest;

import org.junit.Test;

import static com.calrabex.componet.usercenter.user.LoginActivityTest.loginCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdateLoginPwdActivityTest extends ShopTest {

    /**
     * Every test starts here, so each begins logged in with the new and confirm fields already
     * holding 654321. Passing an empty old password lets the first refusal be checked.
     */
    private UpdateLoginPwdActivity fill(String old) throws Exception {
        login();
        UpdateLoginPwdActivity a = start(UpdateLoginPwdActivity.class, new Intent());
        type(a, R.id.et_old_pwd, old);
        type(a, R.id.et_new_pwd, "654321");
        type(a, R.id.et_confirm_pwd, "654321");
        return a;
    }

    /** J49: old, new and confirmed password change the login password. */
    @Test
    public void changeLoginPassword() throws Exception {
        UpdateLoginPwdActivity a = fill(PASSWORD);
        click(a, R.id.tv_confirmandedit);
        assertEquals("修改登录密码成功", toast());
        assertTrue(a.isFinishing());
        // 200 is what login/index answers for accepted credentials and 400 for refused ones.
        assertEquals("200", loginCode(USER, "654321"));
        assertEquals("400", loginCode(USER, PASSWORD));
    }

    /** J49: an empty field is named; a wrong old password changes nothing. */
    @Test
    public void changeLoginPasswordRefusals() throws Exception {
        UpdateLoginPwdActivity a = fill("");
        click(a, R.id.tv_confirmandedit);
        assertEquals("请输入原密码", toast());
        // Old is filled and confirm cleared, so the next refusal must come from the confirm field;
        // this shows the fields are checked one by one.
        type(a, R.id.et_old_pwd, "000000");
        type(a, R.id.et_confirm_pwd, "");
        click(a, R.id.tv_confirmandedit);
        assertEquals("请确认新密码", toast());
        type(a, R.id.et_confirm_pwd, "654321");
        click(a, R.id.tv_confirmandedit);
        assertFalse(a.isFinishing());
        assertEquals("200", loginCode(USER, PASSWORD));
    }

    /** J50: each row shows, then hides its password. */
    @Test
    public void showOrHidePasswords() throws Exception {
        UpdateLoginPwdActivity a = fill(PASSWORD);
        int[][] rows = {{R.id.rl_old_pwd, R.id.et_old_pwd}, {R.id.rl_new_pwd, R.id.et_new_pwd}, {R.id.rl_confirm_pwd, R.id.et_confirm_pwd}};
        for (int[] row : rows) {
            EditText field = a.findViewById(row[1]);
            click(a, row[0]);
            // The row layout is clicked, not the field: one click removes the password
            // transformation and a second puts it back.
            assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            click(a, row[0]);
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }
}
