/*
 * Tests the article list screen. The static titles helper reads every row's title off the
 * RecyclerView, and MainFragmentTest reuses it. The test starts the list with type 2, compares the
 * titles before and after a refresh and a load-more, then taps a row and checks the extras handed
 * on.
 */
package com.calrabex.componet.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ArticleListActivityTest extends ShopTest {

    /** The article titles the list shows. */
    static List<String> titles(Activity list) {
        RecyclerView rv = list.findViewById(R.id.base_recycler);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Rows off screen have no view holder, so each position is scrolled into view and the
            // looper idled first; without this, findViewHolderForAdapterPosition can return null.
            rv.scrollToPosition(i);
            idle();
            l.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_article)).getText().toString());
        }
        return l;
    }

    /** J228: the 跨境电商 list shows its articles; refresh reloads page 1 in place, load-more finds no more; a row opens. */
    @Test
    public void listArticlesAndOpenOne() throws Exception {
        ArticleListActivity list = start(ArticleListActivity.class, new Intent().putExtra("type", 2));
        assertEquals("跨境电商", text(list, R.id.top_title));
        List<String> shown = titles(list);
        assertEquals(6, shown.size());
        assertEquals("跨境电商购物须知", shown.get(0));

        SmartRefreshLayout refresh = list.findViewById(R.id.base_samrt_refresh);
        refresh.autoRefresh();
        settle();
        // autoLoadmore returns true once a load starts; the titles must then equal the first load,
        // so refresh replaced page 1 and load-more appended nothing.
        assertTrue(refresh.autoLoadmore());
        settle();
        assertEquals(shown, titles(list));

        RecyclerView rv = list.findViewById(R.id.base_recycler);
        // Row 1 is the second article, so its intent must carry that title and ac_id 12.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = started();
        MainFragmentTest.assertStarted(AnnouncementActivity.class, next);
        assertEquals("跨境商品税费说明", next.getStringExtra("artTitle"));
        assertEquals(12, next.getIntExtra("ac_id", 0));
    }
}
