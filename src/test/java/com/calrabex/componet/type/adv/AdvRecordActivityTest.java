/*
 * Tests the advert claim records: after the member claims 2 shares, the list shows that claim
 * first, and load-more adds nothing. The claim is made directly through TypeModel and blocks until
 * the server replies, so it exists before the screen loads.
 */
package com.calrabex.componet.type.adv;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.type.http.TypeModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AdvRecordActivityTest extends ShopTest {

    /** J193: the records list the member's claims, newest first; load-more finds no further page. */
    @Test
    public void viewClaimRecords() throws Exception {
        login();
        // Item 1001 with 2 shares produces the record that must be at the top, showing 报名2份.
        new TypeModel().advSignUp(1001, 2).blockingFirst();
        AdvRecordActivity a = start(AdvRecordActivity.class);
        assertEquals("记录", text(a, R.id.tv_orderList_title));
        RecyclerView rv = a.findViewById(R.id.rv_adv_record);
        assertEquals(7, rv.getAdapter().getItemCount());
        // Unlike row(), this reads a laid-out holder, so position 0 must already be on screen
        // after start.
        TextView status = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_refrencer_num);
        assertEquals("报名2份", status.getText().toString());
        ((SmartRefreshLayout) a.findViewById(R.id.refresh_adv_record)).autoLoadmore();
        settle();
        // Load-more finds no second page, so the count stays 7.
        assertEquals(7, rv.getAdapter().getItemCount());
    }
}
