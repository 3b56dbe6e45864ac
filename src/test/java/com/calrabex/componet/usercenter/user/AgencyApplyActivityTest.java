/*
 * Fills and submits the agency application, checking both the screen's own validation and the
 * server's refusal of a second application. pickRegion drives the three-level region dialog, and
 * filled builds a complete district application that both tests use.
 */
package com.calrabex.componet.usercenter.user;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.calrabex.R;
import com.calrabex.ShopTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.calrabex.componet.usercenter.setting.UserInfoActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AgencyApplyActivityTest extends ShopTest {

    /** Picks the first entry on each level of the region dialog. */
    private static void pickRegion(AgencyApplyActivity a) throws Exception {
        click(a, R.id.rl_apply_area);
        Dialog picker = ShadowDialog.getLatestDialog();
        // One pass per level. The RecyclerView is looked up again on each pass, and the first row
        // of whatever it holds at that point is clicked.
        for (int level = 0; level < 3; level++) {
            RecyclerView rv = find(picker.getWindow().getDecorView(), RecyclerView.class, null);
            // Measuring and laying out by hand at 720 by 600 makes the RecyclerView bind view
            // holders, so position 0 has an itemView to click.
            rv.measure(0, 0);
            rv.layout(0, 0, 720, 600);
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            settle();
        }
    }

    private AgencyApplyActivity filled() throws Exception {
        AgencyApplyActivity a = start(AgencyApplyActivity.class);
        // rb_quyu picks the district level. Without a level chosen, the form refuses before it
        // even looks at the region.
        click(a, R.id.rb_quyu);
        pickRegion(a);
        type(a, R.id.et_contact_name, "王小明");
        type(a, R.id.et_contactor_phone, PHONE);
        type(a, R.id.et_contact_wx, "wx_tea");
        type(a, R.id.enterShop_edit_era, "tea@example.com");
        return a;
    }

    /** J54: a district agency application with region and contacts is kept; a second one is refused. */
    @Test
    public void applyForAgency() throws Exception {
        login();
        AgencyApplyActivity a = filled();
        // The first entry at each of the three levels joins into this dash-separated region text.
        assertEquals("北京市-北京市-东城区", text(a, R.id.tv_apply_address));
        click(a, R.id.enterShop);
        assertEquals("申请已提交，请等待审核", toast());
        assertTrue(a.isFinishing());
        a = filled();
        click(a, R.id.enterShop);
        assertEquals("您已提交过代理申请，请耐心等待审核", toast());
    }

    /** J54: level, region and a valid phone and email are checked on the screen. */
    @Test
    public void applyForAgencyChecks() throws Exception {
        login();
        AgencyApplyActivity a = start(AgencyApplyActivity.class);
        click(a, R.id.enterShop);
        assertEquals("请选择区域代理", toast());
        click(a, R.id.rb_city);
        click(a, R.id.enterShop);
        assertEquals("请先选择代理区域", toast());
        a = filled();
        type(a, R.id.enterShop_edit_era, "tea.example.com");
        click(a, R.id.enterShop);
        assertEquals("邮箱格式不正确", toast());
        // Besides the toast, the invalid email is wiped from its field.
        assertEquals("", text(a, R.id.enterShop_edit_era));
        assertFalse(a.isFinishing());
    }
}
