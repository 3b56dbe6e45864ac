/*
 * Tests the goods list for a keyword or a brand, and also holds static helpers that other tests
 * import. row binds one adapter position into a fresh holder, texts collects one text view from
 * every row, and loginFrom completes a login started by a guest. row and texts bypass layout, so a
 * list can be read and clicked whether or not its rows are on screen.
 */
package com.calrabex.componet.type;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.shopcar.SearchActivity;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoodListActivityTest extends ShopTest {

    /** A row of the list, bound as the list binds it. */
    public static View row(RecyclerView rv, int position) {
        // A holder is created and bound on its own, independent of the list's layout. Listeners
        // that the adapter sets in bind are therefore attached, and performClick on the result
        // acts as a tap on that row.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** The text of view id in every row of the list. */
    public static List<String> texts(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        // Rows whose layout lacks the id are skipped and not added as null. Footers and
        // empty-state rows therefore drop out of the result.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = row(rv, i).findViewById(id);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    /** Logs the seeded member in on the login screen a guest was sent to, which then has the sender reload. */
    public static void loginFrom(Intent loginIntent) throws Exception {
        // The login screen is built from the exact intent the guest was sent with, so it keeps
        // that intent's extras, such as type.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        settle();
        type(login, R.id.ed_phone, USER);
        type(login, R.id.ed_pwd, PASSWORD);
        click(login, R.id.btn_login);
        // The intent that the login starts is read off here and dropped, so the caller's next
        // started() does not return it.
        started();
    }

    private GoodListActivity open(String keyword) throws Exception {
        // enterType "3" with keyWord searches by keyword, and an empty keyword lists all goods.
        // enterType "1" with brandId lists a brand.
        return start(GoodListActivity.class, new Intent().putExtra("enterType", "3").putExtra("keyWord", keyword));
    }

    private static List<String> names(GoodListActivity a) {
        return texts(a.findViewById(R.id.rv_goodlist), R.id.tv_recommand_name);
    }

    /** J63: goods for a keyword or a brand; refresh and pages of 10 as the server pages them. */
    @Test
    public void listGoodsForKeywordOrBrand() throws Exception {
        assertEquals(Arrays.asList("明前特级西湖龙井 250g", "雨前龙井 500g", "龙井茶礼盒装 500g"), names(open("龙井")));
        GoodListActivity brand = start(GoodListActivity.class, new Intent().putExtra("enterType", "1").putExtra("brandId", 3));
        assertEquals(Arrays.asList("古树普洱生饼 357g", "宫廷普洱熟茶 357g"), names(brand));

        GoodListActivity all = open("");
        SmartRefreshLayout refresh = all.findViewById(R.id.refresh_goodslist);
        // The full list is 18 goods paged by 10. Load-more gives 10 + 8 = 18, and refresh goes
        // back to the first 10.
        assertEquals(10, names(all).size());
        refresh.autoLoadmore();
        settle();
        assertEquals(18, names(all).size());
        assertEquals("茶香芒果干 200g", names(all).get(17));
        refresh.autoRefresh();
        settle();
        assertEquals(10, names(all).size());
    }

    /** J64: price sorts high to low then low to high; sales and newest sort by their own keys. */
    @Test
    public void sortGoods() throws Exception {
        GoodListActivity a = open("茶");
        // The first tap on price sorts from high to low. The second tap reverses the order, which
        // swaps the ends of the 5 results.
        click(a, R.id.Rl_price);
        assertEquals(Arrays.asList("龙井茶礼盒装 500g", "紫砂功夫茶具套装", "宫廷普洱熟茶 357g", "安吉白茶 250g", "茶香芒果干 200g"), names(a));
        click(a, R.id.Rl_price);
        assertEquals("茶香芒果干 200g", names(a).get(0));
        assertEquals("龙井茶礼盒装 500g", names(a).get(4));
        click(a, R.id.Rl_sales_volume);
        assertEquals(Arrays.asList("茶香芒果干 200g", "宫廷普洱熟茶 357g", "安吉白茶 250g", "龙井茶礼盒装 500g", "紫砂功夫茶具套装"), names(a));
        click(a, R.id.Rl_newproduct);
        assertEquals(Arrays.asList("茶香芒果干 200g", "紫砂功夫茶具套装", "宫廷普洱熟茶 357g", "龙井茶礼盒装 500g", "安吉白茶 250g"), names(a));
    }

    /** J65: back to top, open search, open a goods item. */
    @Test
    public void topSearchAndOpenGoods() throws Exception {
        GoodListActivity a = open("");
        RecyclerView rv = a.findViewById(R.id.rv_goodlist);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // Scrolling to row 9 needs real layout, unlike row(), so the first visible position moves
        // past 0 before the button returns it.
        rv.scrollToPosition(9);
        settle();
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        click(a, R.id.fab_up_good);
        assertEquals(0, lm.findFirstVisibleItemPosition());
        click(a, R.id.ll_search_tea);
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
        // Row 4 of the first page is goods 5.
        row(rv, 4).performClick();
        Intent next = started();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("goodId", 0));
    }
}
