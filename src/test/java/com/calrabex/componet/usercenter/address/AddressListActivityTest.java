/*
 * Tests the address list and supplies helpers that other tests import. row() forces a layout so a
 * row's holder exists, find() walks a view tree, and confirm() presses the positive button of the
 * latest dialog. The tests log in, open the list, act on rows through tap(), and read the adapter
 * count and row texts. Some tests open a second list screen so that one changes server data the
 * other does not yet show.
 */
package com.calrabex.componet.usercenter.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressListActivityTest extends ShopTest {

    /** Row i of a list, after a layout pass. */
    public static View row(RecyclerView rv, int i) {
        // Measures and lays out the list at a fixed 720 by 4000 pixels, so that
        // findViewHolderForAdapterPosition has laid-out holders to return instead of null.
        int w = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        rv.measure(w, View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first view of a class in a tree. */
    public static <T extends View> T find(View v, Class<T> c) {
        // Depth-first, parent before children, so an outer match wins. Gives null when nothing in
        // the tree is of the class.
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }

    /** Confirms the open dialog; gives its title. */
    public static String confirm() throws InterruptedException {
        // Takes the most recent dialog, which must be an AlertDialog. The title is read before the
        // button is pressed, while the dialog is still the one just shown.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String title = ((TextView) d.findViewById(R.id.alertTitle)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return title;
    }

    static RecyclerView rv(AddressListActivity a) {
        return a.findViewById(R.id.rv_address);
    }

    static void tap(AddressListActivity a, int i, int id) throws InterruptedException {
        // Goes through row(), so the list is laid out before the row is looked up and clicked.
        row(rv(a), i).findViewById(id).performClick();
        settle();
    }

    /** J127: my addresses are listed; a pull-down shows what the server holds now. */
    @Test
    public void listsAddressesAndRefreshes() throws Exception {
        login();
        AddressListActivity list = start(AddressListActivity.class, new Intent());
        assertEquals(2, rv(list).getAdapter().getItemCount());
        assertEquals("王小明", text(row(rv(list), 0), R.id.UITvName));
        assertEquals("浙江省-杭州市-西湖区文三路100号3幢501室", text(row(rv(list), 0), R.id.UITvAddress));
        // A second screen deletes the second address. The first screen keeps showing 2 rows until
        // its own pull-down, after which it shows 1.
        AddressListActivity other = start(AddressListActivity.class, new Intent());
        tap(other, 1, R.id.tv_address_delete);
        confirm();
        assertEquals(2, rv(list).getAdapter().getItemCount());
        ((SmartRefreshLayout) list.findViewById(R.id.refresh_address)).autoRefresh();
        settle();
        assertEquals(1, rv(list).getAdapter().getItemCount());
    }

    /** J128: another address becomes the default; the old one can then be set again, the new one not. */
    @Test
    public void setsDefaultAddress() throws Exception {
        login();
        AddressListActivity list = start(AddressListActivity.class, new Intent());
        // Row 0 starts as the default, so tapping it is refused. After row 1 is set, tapping row 1
        // is refused, and the old default at position 0 reads 0.
        tap(list, 0, R.id.iv_set_address);
        assertEquals("已经是默认地址,无法继续设置", toast());
        tap(list, 1, R.id.iv_set_address);
        assertEquals("设置默认地址成功", toast());
        tap(list, 1, R.id.iv_set_address);
        assertEquals("已经是默认地址,无法继续设置", toast());
        assertEquals(0, list.getList().get(0).getAddress_is_default());
    }

    /** J129: delete asks first, then the list reloads without the tapped address. */
    @Test
    public void deletesAddressAfterConfirm() throws Exception {
        login();
        AddressListActivity list = start(AddressListActivity.class, new Intent());
        // Row 0's address is kept so that, after row 1 is deleted, the test can prove the right
        // row was removed.
        String kept = text(row(rv(list), 0), R.id.UITvAddress);
        tap(list, 1, R.id.tv_address_delete);
        assertEquals("确定删除该地址吗?", confirm());
        assertEquals("删除地址成功", toast());
        assertEquals(1, rv(list).getAdapter().getItemCount());
        assertEquals(kept, text(row(rv(list), 0), R.id.UITvAddress));
    }

    /** J129: deleting an address another screen already deleted shows the server's refusal. */
    @Test
    public void deleteOfGoneAddressIsRefused() throws Exception {
        login();
        AddressListActivity list = start(AddressListActivity.class, new Intent());
        AddressListActivity other = start(AddressListActivity.class, new Intent());
        // The other screen deletes the first address. The same row on the first, stale screen then
        // refers to an address the server no longer has.
        tap(other, 0, R.id.tv_address_delete);
        confirm();
        tap(list, 0, R.id.tv_address_delete);
        confirm();
        assertEquals("地址不存在", toast());
    }

    /** J130: picking for an order returns the tapped address with result code 1000. */
    @Test
    public void picksAddressForOrder() throws Exception {
        login();
        // With Type 1, a row tap finishes the screen. The expected id is read from the activity's
        // own list, so the test does not depend on fixed server ids.
        AddressListActivity list = start(AddressListActivity.class, new Intent().putExtra("Type", 1));
        row(rv(list), 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(1000, shadowOf(list).getResultCode());
        Intent data = shadowOf(list).getResultIntent();
        assertEquals(list.getList().get(1).getAddress_id(), data.getIntExtra("addressId", 0));
        // The zone extra joins province, city and area with hyphens. The street comes separately
        // as the address extra.
        assertEquals("广东省-广州市-海珠区", data.getStringExtra("zone"));
        assertEquals("茶城大道18号", data.getStringExtra("address"));
        assertEquals("王小明", data.getStringExtra("userName"));
        assertEquals("13800000001", data.getStringExtra("phone"));
    }
}
