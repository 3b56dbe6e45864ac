/*
 * Tests the points-goods tabs inside the member screen. tab finds a tab's fragment by its type
 * argument and returns that fragment's view, and list takes the goods list from that view. The row
 * helpers from MemberActivityTest read each row's text. The tests check six goods a page,
 * load-more, a category that hides the points filter, and opening a good by id. The last test
 * checks that category 1's points-band buttons list their goods from page 1.
 */
package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;

import java.util.Arrays;

import static com.calrabex.componet.usercenter.member.MemberActivityTest.row;
import static com.calrabex.componet.usercenter.member.MemberActivityTest.rows;
import static org.junit.Assert.assertEquals;

public class ScoreGoodFragmentTest extends ShopTest {

    /** The view of the points goods tab of a category, as MemberActivity's pager made it. */
    static View tab(MemberActivity a, int type) {
        // Matches on the type argument, not on position; returns null when no tab of that type
        // exists, and list() would then fail.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof ScoreGoodFragment && f.getArguments().getInt("type") == type) return f.getView();
        return null;
    }

    static RecyclerView list(View tab) {
        return tab.findViewById(R.id.rv_member_like);
    }

    /** J184: each category lists its goods, six a page; load-more appends the rest; a tap opens one. */
    @Test
    public void browsePointsGoods() throws Exception {
        login();
        MemberActivity a = start(MemberActivity.class);
        View tea = tab(a, 1);
        assertEquals(6, list(tea).getAdapter().getItemCount());
        assertEquals("龙井尝鲜装 50g", rows(list(tea), R.id.tv_score_good_name).get(0));
        assertEquals("80积分", rows(list(tea), R.id.tv_good_score).get(0));
        SmartRefreshLayout more = tea.findViewById(R.id.smart_refresh);
        more.autoLoadmore();
        settle();
        assertEquals("安吉白茶礼盒", rows(list(tea), R.id.tv_score_good_name).get(6));
        // Category 2 holds only three goods and hides the filter group.
        assertEquals(Arrays.asList("玻璃公道杯", "竹制茶盘", "紫砂品茗杯"), rows(list(tab(a, 2)), R.id.tv_score_good_name));
        assertEquals(View.GONE, tab(a, 2).findViewById(R.id.rg_group).getVisibility());
        // Reads the pending started intent and drops it, so the started() after the tap holds the
        // tap's intent.
        started();
        row(list(tea), 1).performClick();
        Intent next = started();
        assertEquals(ScoreGoodDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 of category 1 opens the good with id 2.
        assertEquals(2, next.getIntExtra("goodId", 0));
    }

    /** J185: the first category filters its goods by points band, from page 1 after paging. */
    @Test
    public void filterByPoints() throws Exception {
        login();
        MemberActivity a = start(MemberActivity.class);
        View tea = tab(a, 1);
        assertEquals(View.VISIBLE, tea.findViewById(R.id.rg_group).getVisibility());
        ((SmartRefreshLayout) tea.findViewById(R.id.smart_refresh)).autoLoadmore();
        settle();
        tea.findViewById(R.id.rb_one).performClick();
        settle();
        assertEquals(Arrays.asList("龙井尝鲜装 50g", "铁观音小泡袋"), rows(list(tea), R.id.tv_score_good_name));
        tea.findViewById(R.id.rb_five).performClick();
        settle();
        assertEquals(Arrays.asList("六堡茶 120g", "金骏眉罐装"), rows(list(tea), R.id.tv_score_good_name));
        tea.findViewById(R.id.rb_six).performClick();
        settle();
        // The top band holds one good, the one load-more brought in at index 6.
        assertEquals(Arrays.asList("安吉白茶礼盒"), rows(list(tea), R.id.tv_score_good_name));
    }
}
