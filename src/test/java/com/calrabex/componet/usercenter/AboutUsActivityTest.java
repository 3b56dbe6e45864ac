package com.calrabex.componet.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AboutUsActivityTest extends ShopTest {

    /** True when the page's picture (the article's first image from the server) has loaded. */
    public static boolean pictureShown(Activity page) {
        return ((ImageView) page.findViewById(R.id.iv_dianshang)).getDrawable() != null;
    }

    /** J226: the about page, as the settings open it, shows its title and the article's picture. */
    @Test
    public void viewAboutPage() throws Exception {
        AboutUsActivity page = start(AboutUsActivity.class, new Intent().putExtra("title", "关于我们").putExtra("id", 47));
        assertEquals("关于我们", text(page, R.id.tv_title));
        assertTrue(pictureShown(page));
        click(page, R.id.iv_back);
        assertTrue(page.isFinishing());
    }

    /** J226: without an id the server finds no article and says so. */
    @Test
    public void missingArticleIsRefused() throws Exception {
        AboutUsActivity page = start(AboutUsActivity.class, new Intent().putExtra("title", "关于我们"));
        assertEquals("文章不存在", toast());
        assertFalse(pictureShown(page));
    }
}
