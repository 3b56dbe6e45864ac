/*
 * Robolectric tests of the cart tab, run against the test server through the helpers of PayTest.
 * Each test opens the tab with cartTab(), drives its views, and then calls settle() so the network
 * replies reach the screen. It then checks both the screen and, through serverCart(), what the
 * server holds. The seeded cart has two goods in two stores: the first has quantity 1 and the
 * second has quantity 2.
 */
package com.calrabex.componet.shopcar;

import android.content.Intent;
import android.view.View;

import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.bean.ShopCarResult;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ShopCarFragmentTest extends PayTest {

    /** J91: the cart shows its goods under their stores, and a refresh shows what was added meanwhile. */
    @Test
    public void viewCartByStore() throws Exception {
        // Row order here is the order in which the list shows the stores, and the assertions
        // depend on it.
        MainActivity main = cartTab();
        List<View> stores = views(main.getWindow().getDecorView(), R.id.tvShopName);
        assertEquals("茶点小铺", text(stores.get(0)));
        assertEquals("西湖龙井茶庄", text(stores.get(1)));
        assertEquals("茶香芒果干 200g", text(view(main, R.id.tv_shop_car_item, 0)));
        assertEquals("2", text(view(main, R.id.UITvNum, 1)));
        // The number after 去结算 is the chosen quantity, and nothing is chosen yet.
        assertEquals("去结算0", text(main, R.id.btn_buy));

        // Goods 7 is added straight through the API, behind the screen's back. Only the forced
        // refresh can make it appear, which it does as a third store header.
        api("Membercart/cart_add", "goods_id=7&quantity=1");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.refresh_shop_car)).autoRefresh();
        settle();
        assertEquals(3, views(main.getWindow().getDecorView(), R.id.tvShopName).size());
    }

    /** J92: + and − change the quantity on the server; − stops at 1. */
    @Test
    public void changeQuantity() throws Exception {
        MainActivity main = cartTab();
        // Row 1 goes from 2 to 3 on screen and on the server. This shows that the click posts the
        // change and does not only relabel the row.
        view(main, R.id.UITvPlus, 1).performClick();
        settle();
        assertEquals("3", text(view(main, R.id.UITvNum, 1)));
        assertEquals(3, serverCart().get(1).get("goods_num").getAsInt());
        // Row 0 already holds 1, so minus must leave both the label and the server count at 1.
        view(main, R.id.UITvMinus, 0).performClick();
        settle();
        assertEquals("1", text(view(main, R.id.UITvNum, 0)));
        assertEquals(1, serverCart().get(0).get("goods_num").getAsInt());
    }

    /** J93: choosing goods, a store or everything totals the choice. */
    @Test
    public void selectAndTotal() throws Exception {
        MainActivity main = cartTab();
        // Choosing goods row 0 alone gives ￥29.90 and a count of 1.
        view(main, R.id.iv_check_shop_item, 0).performClick();
        settle();
        assertEquals("￥29.90", text(main, R.id.tv_shop_car_price));
        assertEquals("去结算1", text(main, R.id.btn_buy));
        // Choosing store 1 adds its goods, which have quantity 2. The count becomes 1 + 2 = 3 and
        // the total rises by ￥176.00 to ￥205.90.
        view(main, R.id.ll_shop_car, 1).performClick();
        settle();
        assertEquals("￥205.90", text(main, R.id.tv_shop_car_price));
        assertEquals("去结算3", text(main, R.id.btn_buy));
        // With everything chosen, the all box clears the choice and gives ￥0.0. A second tap
        // chooses all again and gives 3.
        click(main, R.id.check_shop_car);
        assertEquals("￥0.0", text(main, R.id.tv_shop_car_price));
        click(main, R.id.check_shop_car);
        assertEquals("去结算3", text(main, R.id.btn_buy));
    }

    /** J94: edit mode swaps checkout for delete; deleting needs a choice and removes it from the server cart. */
    @Test
    public void editAndDelete() throws Exception {
        MainActivity main = cartTab();
        click(main, R.id.tv_edit);
        assertEquals("完成", text(main, R.id.tv_edit));
        assertEquals(View.GONE, main.findViewById(R.id.btn_buy).getVisibility());
        // Delete with nothing chosen must refuse with a toast rather than call the server.
        click(main, R.id.tv_delete);
        assertEquals("请选择要删除的商品", toast());
        view(main, R.id.iv_check_shop_item, 0).performClick();
        click(main, R.id.tv_delete);
        assertEquals("从购物车移除成功", toast());
        // Only goods row 0 was deleted, so the server keeps the store-1 goods and the screen keeps
        // one store header.
        List<JsonObject> left = serverCart();
        assertEquals(1, left.size());
        assertEquals("青瓷品茗杯六只装", left.get(0).get("goods_name").getAsString());
        assertEquals(1, views(main.getWindow().getDecorView(), R.id.tvShopName).size());
        click(main, R.id.tv_edit);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_buy).getVisibility());
    }

    /** J95: checkout needs a choice, then opens the confirmation with the chosen goods by store. */
    @Test
    @SuppressWarnings("unchecked")
    public void checkOut() throws Exception {
        MainActivity main = cartTab();
        // The refusal must come before any screen is started, so started() stays null.
        click(main, R.id.btn_buy);
        assertEquals("请选择要购买的商品", toast());
        assertNull(started());
        view(main, R.id.ll_shop_car, 1).performClick();
        click(main, R.id.btn_buy);
        Intent next = started();
        assertStarted(ShopCarConfirmOrderActivity.class, next);
        // The confirmation screen receives the chosen stores as a serialized list under "list".
        // Choosing store 1 gives one store holding its goods with quantity 2.
        List<ShopCarResult.CartValBean> list = (List<ShopCarResult.CartValBean>) next.getSerializableExtra("list");
        assertEquals(1, list.size());
        assertEquals("青瓷品茗杯六只装", list.get(0).getGoods().get(0).getGoods_name());
        assertEquals(2, list.get(0).getGoods().get(0).getGoods_num());
    }
}
