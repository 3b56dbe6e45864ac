/*
 * Opens a redemption detail the way a user does: start the records list, tap row i, and start the
 * detail from the intent the tap produced. The test checks a finished redemption's goods, count,
 * points, state, shipping number, order number and three times. It then checks that tapping the
 * picture opens the goods detail with its id.
 */
package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import com.calrabex.R;
import com.calrabex.ShopTest;
import org.junit.Test;

import static com.calrabex.componet.usercenter.member.MemberActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScoreOrderDetailActivityTest extends ShopTest {

    /** The detail as a tap on row i of my redemption records opens it. */
    ScoreOrderDetailActivity open(int i) throws Exception {
        PointRecordActivity records = start(PointRecordActivity.class);
        // Drops the pending started intent, so the started() after the tap returns the tap's
        // intent.
        started();
        row(records.findViewById(R.id.base_recycler), i).performClick();
        return start(ScoreOrderDetailActivity.class, started());
    }

    /** J190: a finished redemption shows its goods, number, shipping and times; its picture opens the goods. */
    @Test
    public void showRedemption() throws Exception {
        login();
        ScoreOrderDetailActivity a = open(2);
        assertEquals("竹制茶盘", text(a, R.id.tv_gift_name));
        assertEquals("X1", text(a, R.id.tv_gift_num));
        assertEquals("680", text(a, R.id.tv_gift_score));
        assertEquals("已完成", text(a, R.id.button_state));
        assertTrue(text(a, R.id.tv_delivery_no).startsWith("SF"));
        assertTrue(text(a, R.id.tv_recharge_no).length() > 8);
        // A time as yyyy-MM-dd HH:mm is sixteen characters long; each of the three times must have
        // that length.
        assertEquals(16, text(a, R.id.tv_exchage_time).length());
        assertEquals(16, text(a, R.id.tv_delivery_time).length());
        assertEquals(16, text(a, R.id.tv_end_time).length());
        click(a, R.id.iv_gift);
        Intent next = started();
        assertEquals(ScoreGoodDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 2's goods carry good id 5.
        assertEquals(5, next.getIntExtra("goodId", 0));
    }
}
