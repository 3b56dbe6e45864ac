package com.calrabex.componet.type;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.type.adv.AdvRecordActivity;
import com.calrabex.componet.type.http.TypeModel;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The advert-share tab (rb_type) of MainActivity. */
public class AdavanceFragmentTest extends ShopTest {

    private MainActivity tab() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_type);
        return main;
    }

    /** Agrees and opens the claim dialog. */
    private static Dialog dialog(MainActivity main) throws Exception {
        ((CheckBox) main.findViewById(R.id.check_adv)).setChecked(true);
        click(main, R.id.btn_qiangzhan);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's button id so many times; returns the count it shows. */
    private static String press(Dialog d, int id, int times) {
        for (int i = 0; i < times; i++) d.findViewById(id).performClick();
        return ((TextView) d.findViewById(R.id.tv_spell_good_num)).getText().toString();
    }

    /** J191: the tab shows the member's share quota, what can be claimed today, and the agreement picture. */
    @Test
    public void viewShareQuota() throws Exception {
        MainActivity main = tab();
        assertEquals("3份", text(main, R.id.tv_adv_num));
        assertEquals("3份", text(main, R.id.tv_adv_availnum));
        assertNotNull(((ImageView) main.findViewById(R.id.iv_protol)).getDrawable());
        click(main, R.id.rl_adv_record);
        assertEquals(AdvRecordActivity.class.getName(), started().getComponent().getClassName());
    }

    /** J192: agreeing and claiming all three shares signs up; the quota is then used up. */
    @Test
    public void claimShares() throws Exception {
        MainActivity main = tab();
        click(main, R.id.btn_qiangzhan);
        assertEquals("同意才能抢占份额", toast());

        Dialog d = dialog(main);
        assertEquals("3", press(d, R.id.btn_add, 4));
        assertEquals("1", press(d, R.id.btn_del, 3));
        assertEquals("3", press(d, R.id.btn_add, 2));
        d.findViewById(R.id.btn_confirm_pay).performClick();
        settle();
        assertEquals("报名成功", toast());
        assertFalse(d.isShowing());
        assertEquals("0份", text(main, R.id.tv_adv_num));
        assertEquals("0份", text(main, R.id.tv_adv_availnum));
        click(main, R.id.btn_qiangzhan);
        assertEquals("您当日可申请份额为0", toast());
    }

    /** J192: a claim beyond what the server still allows is refused with its message. */
    @Test
    public void claimBeyondQuotaIsRefused() throws Exception {
        MainActivity main = tab();
        new TypeModel().advSignUp(1001, 2).blockingFirst();
        Dialog d = dialog(main);
        press(d, R.id.btn_add, 2);
        d.findViewById(R.id.btn_confirm_pay).performClick();
        settle();
        assertEquals("报名资格不足", toast());
        assertEquals("1份", text(main, R.id.tv_adv_num));
    }
}
