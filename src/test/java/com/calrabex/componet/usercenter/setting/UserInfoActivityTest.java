/*
 * Checks the profile screen of the logged-in member, changing avatar, sex and birthday through
 * their pickers. Each change is read back from the server with profile(). Pickers and their
 * buttons are found by walking view trees with find. Both helpers are public static and are reused
 * by other test classes.
 */
package com.calrabex.componet.usercenter.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.application.CommunityApplication;
import com.calrabex.bean.VipInfo;
import com.calrabex.componet.usercenter.UpdateNickNameActivity;
import com.calrabex.network.UrlConst;
import com.calrabex.utils.SharedPreferencesUtil;
import com.yancy.gallerypick.config.GalleryPick;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends ShopTest {

    /** The profile the server now keeps for the logged-in member. */
    public static VipInfo profile() {
        // Blocks on the first emission of the member-info request made with the stored token, so
        // the value returned is what the server holds after the UI call settled.
        return CommunityApplication.apiUtils.getVipInfo(UrlConst.memberInfo, SharedPreferencesUtil.getToken()).blockingFirst().getResult();
    }

    /** The first view of the class (with the text, if given) under v. */
    public static <T extends View> T find(View v, Class<T> cls, String text) {
        // Depth-first: the root is tested before its children, and the first match wins. A
        // non-null text assumes a matching view is a TextView, or the cast throws; with null text,
        // any view of cls matches.
        if (cls.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are searched in index order and the search stops at the first hit. With
                // two buttons of the same text, the earlier one is returned.
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null) return t;
            }
        // Null when nothing in the subtree matches; callers that click the result then fail with a
        // NullPointerException.
        return null;
    }

    private UserInfoActivity open() throws Exception {
        login();
        return start(UserInfoActivity.class, new Intent());
    }

    /** J43: the profile shows nickname, sex, birthday and the stored phone. */
    @Test
    public void viewProfile() throws Exception {
        UserInfoActivity a = open();
        assertEquals("个人信息", text(a, R.id.tv_title));
        assertEquals("茶友小王", text(a, R.id.tv_user_name));
        assertEquals("男", text(a, R.id.tv_user_sex));
        assertEquals("1990-05-20", text(a, R.id.tv_user_birth));
        assertEquals(PHONE, text(a, R.id.tv_user_phone));
    }

    /** J44: with camera and storage allowed, the picked image is uploaded and becomes the avatar. */
    @Test
    public void changeAvatar() throws Exception {
        UserInfoActivity a = open();
        click(a, R.id.rl_set_header);
        // Without camera and storage permissions the first tap only shows the refusal toast; after
        // the grant, the second tap reaches the chooser.
        assertEquals("拒绝权限无法选择头像", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a, R.id.rl_set_header);
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        // Instead of finishing the chooser, the test writes a real 8x8 JPEG to the cache dir. It
        // hands that file's URI straight to the gallery_pick fragment's onActivityResult with
        // request code 1 and RESULT_OK.
        File photo = new File(a.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((GalleryPick.PickFragment) a.getFragmentManager().findFragmentByTag("gallery_pick"))
                .onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        assertEquals("修改成功", toast());
        // Only the path fragment of the stored avatar is checked, not a full file name.
        assertTrue(profile().getMember_avatar().contains("/img/up/"));
    }

    /** J45: the sex picked is shown and kept. */
    @Test
    public void changeSex() throws Exception {
        UserInfoActivity a = open();
        click(a, R.id.rl_set_sex);
        View content = a.findViewById(android.R.id.content);
        // The first NumberPicker under the content view is taken as the sex picker; value 1 must
        // come out as 女 below.
        find(content, NumberPicker.class, null).setValue(1);
        find(content, Button.class, "确定").performClick();
        settle();
        assertEquals("修改成功", toast());
        assertEquals("女", text(a, R.id.tv_user_sex));
        assertEquals("女", profile().getMember_sex());
    }

    /** J46: the birthday picked in the date dialog (limited to today) is shown and kept. */
    @Test
    public void changeBirthday() throws Exception {
        UserInfoActivity a = open();
        click(a, R.id.rl_set_birth);
        Button ok = null;
        // Every shown dialog is scanned, and the last one still showing that holds a NumberPicker
        // supplies the confirm button. If none does, ok stays null and the click throws.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && find(d.getWindow().getDecorView(), NumberPicker.class, null) != null)
                ok = find(d.getWindow().getDecorView(), Button.class, "确定");
        ok.performClick();
        settle();
        // Nothing is scrolled, so the dialog confirms its initial date. That date must equal
        // today, formatted yyyy-MM-dd in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(a, R.id.tv_user_birth));
        assertEquals(today, profile().getMember_birthday());
    }

    /** J47: the phone cannot be changed; the nickname row opens UpdateNickNameActivity (J48). */
    @Test
    public void phoneIsFixed() throws Exception {
        UserInfoActivity a = open();
        click(a, R.id.rl_set_phone);
        assertEquals("注册账号不支持修改", toast());
        click(a, R.id.rl_set_nickname);
        assertEquals(UpdateNickNameActivity.class.getName(), started().getComponent().getClassName());
    }
}
