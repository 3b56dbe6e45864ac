/*
 * Checks the redemption-records screen. It checks the title and a first page of five, and that
 * load-more appends a sixth. After a new redemption, a pull-down brings the list back to a
 * five-row first page with the new record on top.
 */
package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;

import java.util.Arrays;

import static com.calrabex.componet.usercenter.member.MemberActivityTest.rows;
import static org.junit.Assert.assertEquals;

public class PointRecordActivityTest extends ShopTest {

    /** J189: the titled list of my redemptions, five a page; load-more adds the rest, a pull-down shows new ones. */
    @Test
    public void listRedemptions() throws Exception {
        login();
        PointRecordActivity a = start(PointRecordActivity.class);
        assertEquals("兑换纪录", text(a, R.id.tv_left_title));
        RecyclerView rv = a.findViewById(R.id.base_recycler);
        assertEquals(Arrays.asList("龙井尝鲜装 50g", "大红袍体验装", "竹制茶盘", "普洱小沱茶 100g", "玻璃公道杯"),
                rows(rv, R.id.tv_good_title));
        assertEquals("-80", rows(rv, R.id.tv_point).get(0));
        SmartRefreshLayout refresh = a.findViewById(R.id.base_samrt_refresh);
        refresh.autoLoadmore();
        settle();
        assertEquals("紫砂品茗杯", rows(rv, R.id.tv_good_title).get(5));
        // Redeems goods 7 from its detail screen, so the next refresh has a newer record than any
        // shown.
        click(start(ScoreGoodDetailActivity.class, new Intent().putExtra("goodId", 7)), R.id.btn_rechange);
        refresh.autoRefresh();
        settle();
        assertEquals(Arrays.asList("帆布购物袋", "龙井尝鲜装 50g"), rows(rv, R.id.tv_good_title).subList(0, 2));
        // The refresh replaces the six loaded rows with page 1, not adding to them.
        assertEquals(5, rv.getAdapter().getItemCount());
    }
}
