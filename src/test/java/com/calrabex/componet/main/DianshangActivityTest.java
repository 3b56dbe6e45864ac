package com.calrabex.componet.main;

import android.app.Dialog;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.usercenter.AboutUsActivityTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class DianshangActivityTest extends ShopTest {

    /** J229: the orphan 跨境电商 page asks for article 47, and when the reply is in it still shows only its title. */
    @Test
    public void requestsButShowsNothing() throws Exception {
        DianshangActivity page = start(DianshangActivity.class);
        assertEquals("跨境电商", text(page, R.id.top_title));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        assertFalse(AboutUsActivityTest.pictureShown(page));
        assertNull(toast());
    }
}
