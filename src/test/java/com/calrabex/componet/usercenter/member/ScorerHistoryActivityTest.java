/*
 * Starts the points log with 860 in the point extra. It checks that the header shows that number
 * and that the first page lists five entries newest first, each signed. It also checks that the
 * redemption entry is described by its goods and labelled as a gift exchange.
 */
package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import org.junit.Test;

import java.util.Arrays;

import static com.calrabex.componet.usercenter.member.MemberActivityTest.rows;
import static org.junit.Assert.assertEquals;

public class ScorerHistoryActivityTest extends ShopTest {

    /** J188: the points handed in and the first page of my points log, newest first, with signs. */
    @Test
    public void showPointsLog() throws Exception {
        login();
        ScorerHistoryActivity a = start(ScorerHistoryActivity.class, new Intent().putExtra("point", 860));
        assertEquals("860", text(a, R.id.tv_score));
        RecyclerView rv = a.findViewById(R.id.rv_history_score);
        // Three sign-ins of +10, a gain of +37, and the -80 redemption that row 4 describes below.
        assertEquals(Arrays.asList("+10", "+10", "+10", "+37", "-80"), rows(rv, R.id.tv_socre_num));
        assertEquals("兑换龙井尝鲜装 50g", rows(rv, R.id.tv_score_desc).get(4));
        assertEquals("兑换礼品", rows(rv, R.id.tv_score_text).get(4));
    }
}
