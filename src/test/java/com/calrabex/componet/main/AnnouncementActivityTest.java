package com.calrabex.componet.main;

import android.content.Intent;
import com.calrabex.R;
import com.calrabex.ShopTest;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnnouncementActivityTest extends ShopTest {

    /** J227: an article opened from the list shows its title and the server's HTML body as text. */
    @Test
    public void readArticle() throws Exception {
        AnnouncementActivity a = start(AnnouncementActivity.class,
                new Intent().putExtra("artTitle", "红酒的正确醒酒方法").putExtra("ac_id", 32));
        assertEquals("红酒的正确醒酒方法", text(a, R.id.top_title));
        assertEquals("年轻的红酒醒酒约30分钟，老酒醒酒时间宜短。", text(a, R.id.tv_about_us).trim());
        click(a, R.id.left_icon);
        assertTrue(a.isFinishing());
    }

    /** J227: without an id the server finds no article and says so; the title still shows. */
    @Test
    public void missingArticleIsRefused() throws Exception {
        AnnouncementActivity a = start(AnnouncementActivity.class, new Intent().putExtra("artTitle", "公告"));
        assertEquals("文章不存在", toast());
        assertEquals("公告", text(a, R.id.top_title));
        assertEquals("", text(a, R.id.tv_about_us));
    }
}
