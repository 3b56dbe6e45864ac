/*
 * Tests the store search screen: paging of the full store list, keyword searches, the empty
 * result, and opening a store from the results. Rows are read through GoodListActivityTest.texts,
 * which binds each adapter position itself, so the checks do not depend on which rows are laid
 * out. The search history is checked at the end on a freshly started SearchActivity.
 */
package com.calrabex.componet.shopcar;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.type.GoodListActivityTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ShopSearchActivityTest extends ShopTest {

    /**
     * Only rows that contain a store name view count, so non-store rows are left out of the list.
     */
    private static List<String> stores(ShopSearchActivity a) {
        return GoodListActivityTest.texts(a.findViewById(R.id.rv_shop_search), R.id.tv_searchshop_name);
    }

    /** J61: all stores in pages of 5, then a keyword search (kept in the history), an empty result, a refresh. */
    @Test
    public void listAndSearchStores() throws Exception {
        // Called before the first search, so the history check at the end sees only the keywords
        // typed here.
        new SearchActivityTest().freshHistory();
        ShopSearchActivity a = start(ShopSearchActivity.class);
        // The server pages stores by 5, and load-more brings the sixth and last one.
        assertEquals(5, stores(a).size());
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_shop_search);
        refresh.autoLoadmore();
        settle();
        assertEquals(6, stores(a).size());
        assertEquals("茶点小铺", stores(a).get(5));

        type(a, R.id.ed_shop_search, "紫砂");
        click(a, R.id.Rl_shop_search);
        assertEquals(Collections.singletonList("宜兴紫砂馆"), stores(a));
        assertEquals("关注人数:55", GoodListActivityTest.texts(a.findViewById(R.id.rv_shop_search), R.id.tv_searchshop_focus_num).get(0));

        type(a, R.id.ed_shop_search, "咖啡");
        click(a, R.id.Rl_shop_search);
        // No stores match. The adapter still has one row, but that row has no store name view, so
        // stores() returns an empty list.
        assertEquals(Collections.emptyList(), stores(a));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_shop_search)).getAdapter().getItemCount());

        // An empty keyword brings back the full first page. Load-more and then refresh return to
        // 5, so refresh replaces the list and does not append to it.
        type(a, R.id.ed_shop_search, "");
        click(a, R.id.Rl_shop_search);
        assertEquals(5, stores(a).size());
        refresh.autoLoadmore();
        settle();
        refresh.autoRefresh();
        settle();
        assertEquals(5, stores(a).size());

        RecyclerView history = start(SearchActivity.class).findViewById(R.id.rv_search_history);
        // Only the two non-empty keywords are kept, newest first.
        assertEquals(Arrays.asList("咖啡", "紫砂"), GoodListActivityTest.texts(history, R.id.tv_search_history));
    }

    /** J62: a store of the results opens its page. */
    @Test
    public void openStoreFromResults() throws Exception {
        ShopSearchActivity a = start(ShopSearchActivity.class);
        // Row 2 of the first page is store 3.
        GoodListActivityTest.row(a.findViewById(R.id.rv_shop_search), 2).performClick();
        Intent next = started();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("Store_Id", 0));
    }
}
