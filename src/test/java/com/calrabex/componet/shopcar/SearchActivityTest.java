package com.calrabex.componet.shopcar;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.type.GoodListActivity;
import com.calrabex.componet.type.GoodListActivityTest;
import com.calrabex.searchhistory.bean.SpHistoryage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SearchActivityTest extends ShopTest {

    /** The history store is kept for the process; each test takes a new one on its own app. */
    @Before
    public void freshHistory() {
        SpHistoryage.getInstance(RuntimeEnvironment.getApplication(), 1);
        SpHistoryage.getInstance(RuntimeEnvironment.getApplication(), 0);
    }

    private SearchActivity search(String keyword) throws Exception {
        SearchActivity a = start(SearchActivity.class);
        type(a, R.id.et_search_content, keyword);
        click(a, R.id.tv_search_content);
        return a;
    }

    /** J57: a typed keyword opens the goods list for it and is saved to the history. */
    @Test
    public void searchGoodsByKeyword() throws Exception {
        search("龙井");
        Intent next = started();
        assertEquals(GoodListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("enterType"));
        assertEquals("龙井", next.getStringExtra("keyWord"));
    }

    /** J56: the history shows the searches, newest first, and survives leaving the screen. */
    @Test
    public void seeSearchHistory() throws Exception {
        search("龙井").finish();
        search("普洱").finish();
        search("龙井").finish();
        SearchActivity a = start(SearchActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_search_history);
        assertEquals(Arrays.asList("龙井", "普洱"), GoodListActivityTest.texts(rv, R.id.tv_search_history));
    }

    /** J58: a history entry searches again. */
    @Test
    public void searchAgainFromHistory() throws Exception {
        search("普洱").finish();
        SearchActivity a = start(SearchActivity.class);
        started();
        GoodListActivityTest.row(a.findViewById(R.id.rv_search_history), 0).performClick();
        Intent next = started();
        assertEquals(GoodListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("普洱", next.getStringExtra("keyWord"));
    }

    /** J59: clearing asks first; 取消 keeps the history, 确定 empties it for good. */
    @Test
    public void clearHistory() throws Exception {
        search("普洱").finish();
        SearchActivity a = start(SearchActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_search_history);
        click(a, R.id.Rl_clear_history);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, rv.getAdapter().getItemCount());
        click(a, R.id.Rl_clear_history);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, rv.getAdapter().getItemCount());
        a.finish();
        rv = start(SearchActivity.class).findViewById(R.id.rv_search_history);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** J60: the store search opens. */
    @Test
    public void switchToStoreSearch() throws Exception {
        SearchActivity a = start(SearchActivity.class);
        click(a, R.id.ll_seach_toshop);
        assertEquals(ShopSearchActivity.class.getName(), started().getComponent().getClassName());
    }

    /** J57: an empty keyword is refused with a toast; nothing opens and nothing is saved. */
    @Test
    public void emptyKeywordIsRefused() throws Exception {
        SearchActivity a = search("");
        assertEquals("请输入商铺或商品名", toast());
        assertNull(started());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_search_history)).getAdapter().getItemCount());
    }
}
