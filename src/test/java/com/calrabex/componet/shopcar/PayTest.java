package com.calrabex.componet.shopcar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.usercenter.order.MineOrderActivity;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.view.PwdEdit;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/** Shared steps of the cart, order and payment tests: server look-ups, the pay sheet and the password pad. */
public abstract class PayTest extends ShopTest {

    /** Asks the stand-in server as the logged-in member, sign built as the app builds it. */
    public static JsonObject api(String path, String sign) throws Exception {
        FormBody body = new FormBody.Builder().add("sign", ToolUtil.splist(new StringBuilder(sign))).add("page", "1")
                .add("pagesize", "99").build();
        Request req = new Request.Builder().url(System.getProperty("shop.server") + "/mobile/" + path)
                .header("token", SharedPreferencesUtil.getToken()).post(body).build();
        String text = new OkHttpClient().newCall(req).execute().body().string();
        return new JsonParser().parse(text).getAsJsonObject();
    }

    public static double balance() throws Exception {
        return api("Memberfund/get_wallet_account", "sign=0").getAsJsonObject("result").get("account").getAsDouble();
    }

    /** The orders of a state ("" all) as the list endpoint sends them. */
    public static List<JsonObject> orders(String state) throws Exception {
        List<JsonObject> l = new ArrayList<>();
        JsonObject r = api("memberorder/order_list", state.isEmpty() ? "sign=0" : "state_type=" + state);
        r.getAsJsonObject("result").getAsJsonArray("orderlist").forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    /** My orders as the member centre opens them, on the tab of tag ("" all, state_new, state_send, state_notakes). */
    protected MineOrderActivity myOrders(String tag) throws Exception {
        loginAs(USER);
        return start(MineOrderActivity.class, new Intent().putExtra("tag_fragment", tag));
    }

    /** The rows of the visible order tab (order groups; an empty tab has its one empty row). */
    public static int rows(Activity a) {
        return ((RecyclerView) view(a, R.id.rv_mall_order, 0)).getAdapter().getItemCount();
    }

    /** Taps the list row (the child of its RecyclerView) that holds v. */
    public static void tapRow(View v) throws InterruptedException {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** The first order id of the newest order group of a state, as the server lists it. */
    public static int newestOrderId(String state) throws Exception {
        return orders(state).get(0).getAsJsonArray("goodslist").get(0).getAsJsonObject()
                .getAsJsonArray("extend_order_goods").get(0).getAsJsonObject().get("order_id").getAsInt();
    }

    public static JsonObject orderInfo(int id) throws Exception {
        return api("memberorder/order_info", "order_id=" + id).getAsJsonObject("result").getAsJsonObject("order_info");
    }

    /** Answers the confirm dialog shown last. */
    public static void confirm(int button) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    /** Logs in, puts 2 × cups (88.00, store 1) and 1 × mango (29.90, store 6) in the cart and opens the cart tab. */
    protected MainActivity cartTab() throws Exception {
        loginAs(USER);
        api("Membercart/cart_add", "goods_id=5&quantity=2");
        api("Membercart/cart_add", "goods_id=18&quantity=1");
        MainActivity main = start(MainActivity.class);
        started();
        click(main, R.id.rb_shop_car);
        return main;
    }

    public static List<JsonObject> serverCart() throws Exception {
        List<JsonObject> l = new ArrayList<>();
        api("Membercart/cart_list", "sign=0").getAsJsonObject("result").getAsJsonArray("cart_val")
                .forEach(s -> s.getAsJsonObject().getAsJsonArray("goods").forEach(g -> l.add(g.getAsJsonObject())));
        return l;
    }

    /** Visible views with this id under root, in layout order. */
    public static List<View> views(View root, int id) {
        List<View> l = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return l;
        if (root.getId() == id) l.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) l.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return l;
    }

    /** Whether a visible text under v contains text. */
    public static boolean shows(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    public static View view(Activity a, int id, int index) {
        return views(a.getWindow().getDecorView(), id).get(index);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static View dialogView(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog().getWindow().getDecorView();
    }

    /** Picks a row of the pay sheet shown under tag (Relay_alipay / Relay_wechat / Relay_account) and confirms. */
    public static void pay(FragmentActivity a, String tag, int row) throws InterruptedException {
        View sheet = dialogView(a, tag);
        sheet.findViewById(row).performClick();
        sheet.findViewById(R.id.btn_quick_pay).performClick();
        settle();
    }

    /** Types the pay password into the pad shown under tag. */
    public static void password(FragmentActivity a, String tag, String pwd) throws InterruptedException {
        ((PwdEdit) find(dialogView(a, tag))).setText(pwd);
        settle();
    }

    private static View find(View v) {
        if (v instanceof PwdEdit) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    public static void assertStarted(Class<?> cls, Intent next) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }
}
