/*
 * Starts WebActivity with no extras and checks its title, the address its WebView was last asked
 * to load, that JavaScript is on, and that the back arrow finishes the screen.
 */
package com.calrabex;

import android.webkit.WebView;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends ShopTest {

    /** J230: the agreement link opens the privacy policy page in the WebView. */
    @Test
    public void readPrivacyPolicy() throws Exception {
        WebActivity web = start(WebActivity.class);
        assertEquals("隐私政策协议", text(web, R.id.tv_title));
        WebView view = web.findViewById(R.id.UIWebView);
        assertEquals("http://shop.example/home/reg/privacy", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        click(web, R.id.iv_back);
        assertTrue(web.isFinishing());
    }
}
