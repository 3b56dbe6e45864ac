/*
 * Checks the referral list screen. After login it fills a RecyclerView with the member's
 * referrals; as a guest, the server's refusal leaves the list empty.
 */
package com.calrabex.componet.usercenter.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.ShopTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RefrenceListActivityTest extends ShopTest {

    /** J38: my referrals are listed with rank, name, join date and their own referral count. */
    @Test
    public void listMyReferrals() throws Exception {
        login();
        RefrenceListActivity a = start(RefrenceListActivity.class, new Intent());
        assertEquals("我的推荐", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.rv_refrence);
        assertEquals(6, rv.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns a holder only for a row that has been laid out,
        // so reading row 0 relies on layout having happened by the time start returns.
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李四", ((TextView) first.findViewById(R.id.tv_refrencer_name)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_refrencer_num)).getText().toString());
    }

    /** J38: a guest without a key is refused by the server. */
    @Test
    public void listMyReferralsNeedsLogin() throws Exception {
        // No login() comes first, so the request carries no key and the server answers with the
        // login prompt.
        RefrenceListActivity a = start(RefrenceListActivity.class, new Intent());
        assertEquals("请先登录", toast());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_refrence)).getAdapter().getItemCount());
    }
}
