/*
 * Tests the store detail page, which is opened with a Store_id extra, using the ShopTest helpers.
 * The tests cover the details shown, following and unfollowing the store (including the login
 * detour for a guest), dialling the seller, and the QR code dialog. The QR test reads the bitmap
 * out of the dialog and decodes it with ZXing, so it checks the encoded content and not just the
 * image's presence.
 */
package com.calrabex.componet.shopcar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.view.QrCodeDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.calrabex.componet.type.GoodListActivityTest.loginFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopDetailActivityTest extends ShopTest {

    /**
     * Store ids are those of the seeded test data. Store 2 is followed by the seeded member and
     * has 97 followers.
     */
    private ShopDetailActivity open(int storeId) throws Exception {
        return start(ShopDetailActivity.class, new Intent().putExtra("Store_id", storeId));
    }

    /** J87: name, followers, main business, address and opening date of the store. */
    @Test
    public void viewStoreDetails() throws Exception {
        ShopDetailActivity a = open(2);
        assertEquals("店铺详情", text(a, R.id.head_title));
        assertEquals("普洱老树茶旗舰店", text(a, R.id.tv_shop_detail));
        assertEquals("97", text(a, R.id.tv_focus_num));
        assertEquals("普洱茶、滇红", text(a, R.id.tv_shop_solgan));
        assertEquals("广东省广州市海珠区茶叶市场8号", text(a, R.id.tv_shop_address));
        assertEquals("2017-09-01", text(a, R.id.tv_shop_opentime));
        assertEquals("收藏", text(a, R.id.tv_focus_status));
    }

    /** J88: a guest is sent to login and comes back with the store favoured; unfavour and favour again, as the store page sees it. */
    @Test
    public void favouriteStore() throws Exception {
        ShopDetailActivity a = open(2);
        click(a, R.id.tv_focus_status);
        // The guest is sent to login with type 3, the value this page passes. loginFrom then
        // finishes the login so that this page reloads as the member.
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("type", 0));
        loginFrom(login);
        // The seeded member already follows store 2, so after the reload the page shows 已收藏
        // without another tap.
        assertEquals("已收藏", text(a, R.id.tv_focus_status));

        click(a, R.id.tv_focus_status);
        assertEquals("取消关注成功", toast());
        assertEquals("收藏", text(a, R.id.tv_focus_status));
        // Unfollowing drops the count from 97 to 96. The store's own page, started fresh, must
        // also show it as not followed, which proves the server kept the change.
        assertEquals("96", text(a, R.id.tv_focus_num));
        ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("Store_Id", 2));
        assertEquals("关注", text(shop, R.id.tv_atten));

        click(a, R.id.tv_focus_status);
        assertEquals("关注店铺成功", toast());
        assertEquals("已收藏", text(a, R.id.tv_focus_status));
        // Following again restores 97, so each tap is one server round trip that moves the count
        // by exactly 1.
        assertEquals("97", text(a, R.id.tv_focus_num));
    }

    /** J89: call the seller. */
    @Test
    public void callSeller() throws Exception {
        // Dialling uses ACTION_DIAL with a tel: URI, so the test checks the intent and not a
        // placed call.
        click(open(5), R.id.iv_call_seller);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-63000005", dial.getDataString());
    }

    /** J90: the QR code shown decodes to the store's address. */
    @Test
    public void showStoreQrCode() throws Exception {
        click(open(4), R.id.rl_shop_qrcode);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof QrCodeDialog && d.isShowing());
        // The dialog's first ImageView, found depth-first, is expected to hold a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) find(d.getWindow().getDecorView()).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // getPixels fills the array row by row with a stride of the width, which is the layout
        // RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer and QRCodeReader throw if no code is found. A blank or damaged image
        // therefore fails the test instead of returning the wrong text.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals("http://store.example/home/store/index/store_id/4", text);
    }

    /**
     * Pre-order depth-first search that returns the first ImageView under v, or null if none
     * exists. Non-ViewGroup views skip the loop.
     */
    private static ImageView find(View v) {
        if (v instanceof ImageView) return (ImageView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }
}
