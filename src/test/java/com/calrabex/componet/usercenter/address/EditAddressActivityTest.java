/*
 * Tests the address edit screen and its region picker. pick() opens the picker and taps one row
 * per level, taking the dialog's first RecyclerView again after each tap, because that list then
 * shows the next level. For add and edit, the test starts EditAddressActivity with the Intent the
 * list's button launched. The result is then checked on the list screen, which stays open.
 */
package com.calrabex.componet.usercenter.address;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.calrabex.componet.usercenter.address.AddressListActivityTest.find;
import static com.calrabex.componet.usercenter.address.AddressListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditAddressActivityTest extends ShopTest {

    /** Picks rows of the province, city and area lists in the region dialog. */
    static Dialog pick(EditAddressActivity edit, int... rows) throws InterruptedException {
        // Tapping the zone row shows the picker, which ShadowDialog then returns as the latest
        // dialog.
        click(edit, R.id.rl_zone_select);
        Dialog d = ShadowDialog.getLatestDialog();
        for (int r : rows) {
            // row() lays the list out first, so the wanted position has a holder to click.
            row(find(d.getWindow().getDecorView(), RecyclerView.class), r).performClick();
            settle();
        }
        return d;
    }

    /** J133: the picker lists region.json level by level and writes "P-C-A" into the zone. */
    @Test
    public void picksProvinceCityArea() throws Exception {
        EditAddressActivity edit = start(EditAddressActivity.class, new Intent().putExtra("tag", 0));
        // Picks province 2 and then city 1, leaving that city's area list open. It has two areas,
        // and row 1 is the one clicked.
        Dialog d = pick(edit, 2, 1);
        RecyclerView areas = find(d.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, areas.getAdapter().getItemCount());
        // Each area row is itself a TextView, so it is cast and clicked directly.
        TextView area = (TextView) row(areas, 1);
        assertEquals("江北区", area.getText().toString());
        area.performClick();
        settle();
        // Choosing an area closes the dialog and writes the joined zone into tv_zone.
        assertFalse(d.isShowing());
        assertEquals("浙江省-宁波市-江北区", text(edit, R.id.tv_zone));
    }

    /** J131: a new address is saved as the default and the list reloads with it. */
    @Test
    public void addsAddress() throws Exception {
        login();
        AddressListActivity list = start(AddressListActivity.class, new Intent());
        click(list, R.id.btn_add_address);
        // Starts the edit screen with the Intent the add button launched, so any extras the list
        // sets are kept.
        EditAddressActivity edit = start(EditAddressActivity.class, started());
        type(edit, R.id.et_receiver_name, "李雷");
        type(edit, R.id.et_receiver_phone, "13912345678");
        // The same province and city as the picker test, then area 1, which gives the zone the
        // list row is expected to show.
        pick(edit, 2, 1, 1);
        type(edit, R.id.et_receiver_detail_address, "中山东路1号");
        click(edit, R.id.ck_default_address);
        click(edit, R.id.btn_save_address);
        assertEquals("添加地址成功", toast());
        assertTrue(edit.isFinishing());
        RecyclerView rv = list.findViewById(R.id.rv_address);
        // The list had two addresses, so the new one sits at position 2. It is now the default,
        // and the earlier default at position 0 is cleared.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("李雷", AddressListActivityTest.text(row(rv, 2), R.id.UITvName));
        assertEquals("浙江省-宁波市-江北区中山东路1号", AddressListActivityTest.text(row(rv, 2), R.id.UITvAddress));
        assertEquals(1, list.getList().get(2).getAddress_is_default());
        assertEquals(0, list.getList().get(0).getAddress_is_default());
    }

    /** J131: save checks name, phone, its form, zone and detail in turn; nothing is sent until all pass. */
    @Test
    public void saveChecksEachField() throws Exception {
        // The tag 0 Intent opens the screen without the list and without a login; only the local
        // checks are exercised.
        EditAddressActivity edit = start(EditAddressActivity.class, new Intent().putExtra("tag", 0));
        click(edit, R.id.btn_save_address);
        assertEquals(edit.getString(R.string.input_true_name), toast());
        type(edit, R.id.et_receiver_name, "李雷");
        click(edit, R.id.btn_save_address);
        assertEquals(edit.getString(R.string.input_true_phone), toast());
        // Eleven digits that fail the phone-form check, giving a different message from the
        // empty-phone one.
        type(edit, R.id.et_receiver_phone, "12345678901");
        click(edit, R.id.btn_save_address);
        assertEquals(edit.getString(R.string.str_zhengque_phone), toast());
        type(edit, R.id.et_receiver_phone, "13912345678");
        click(edit, R.id.btn_save_address);
        assertEquals("请选择相应的区域", toast());
        // The first province, city and area fill the zone, so only the empty street remains to be
        // refused.
        pick(edit, 0, 0, 0);
        click(edit, R.id.btn_save_address);
        assertEquals(edit.getString(R.string.detail_address), toast());
        // The screen stays open after every refusal.
        assertFalse(edit.isFinishing());
    }

    /** J132: edit opens prefilled from the row; the saved change shows in the list. */
    @Test
    public void editsAddress() throws Exception {
        login();
        AddressListActivity list = start(AddressListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.rv_address);
        row(rv, 1).findViewById(R.id.tv_address_edit).performClick();
        EditAddressActivity edit = start(EditAddressActivity.class, started());
        assertEquals("王小明", text(edit, R.id.et_receiver_name));
        assertEquals("13800000001", text(edit, R.id.et_receiver_phone));
        // The zone is prefilled with the same joined string the list row shows before its street.
        assertEquals("广东省-广州市-海珠区", text(edit, R.id.tv_zone));
        type(edit, R.id.et_receiver_name, "王大明");
        type(edit, R.id.et_receiver_detail_address, "茶城大道20号");
        click(edit, R.id.btn_save_address);
        assertEquals("修改地址成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals("王大明", AddressListActivityTest.text(row(rv, 1), R.id.UITvName));
        // Position 1 now shows the new name, and the new street follows the unchanged zone.
        assertEquals("广东省-广州市-海珠区茶城大道20号", AddressListActivityTest.text(row(rv, 1), R.id.UITvAddress));
    }
}
