/*
 * Drives the merchant application screen. filled() gives a page with every field set and the
 * factory type chosen. The tests press the enter button and check either the success message and
 * closing page, or each refusal in the order the screen applies them.
 */
package com.calrabex.componet.usercenter;

import com.calrabex.R;
import com.calrabex.ShopTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BusResidencesActivityTest extends ShopTest {

    /**
     * Each call starts a new page. The checks test reassigns its page to this result, so later
     * steps act on the filled page and not the first one.
     */
    private BusResidencesActivity filled() throws Exception {
        BusResidencesActivity a = start(BusResidencesActivity.class);
        type(a, R.id.et_company_name, "西湖茶业有限公司");
        click(a, R.id.rb_factory);
        type(a, R.id.et_main_product, "龙井");
        type(a, R.id.et_contactor_name, "王小明");
        type(a, R.id.et_contact_phone, PHONE);
        type(a, R.id.et_email_address, "tea@example.com");
        return a;
    }

    /** J55: a merchant application is sent and kept. */
    @Test
    public void applyAsMerchant() throws Exception {
        login();
        BusResidencesActivity a = filled();
        assertEquals("商家入驻", text(a, R.id.tv_title));
        click(a, R.id.btn_shop_enter);
        assertEquals("入驻成功", toast());
        assertTrue(a.isFinishing());
    }

    /** J55: company type and a valid phone are required; a guest is refused by the server. */
    @Test
    public void applyAsMerchantChecks() throws Exception {
        BusResidencesActivity a = start(BusResidencesActivity.class);
        type(a, R.id.et_company_name, "西湖茶业有限公司");
        click(a, R.id.btn_shop_enter);
        assertEquals("请选择公司类型", toast());
        a = filled();
        // The seven-digit phone is refused and the field is emptied, so the valid number must be
        // typed again before the login check is reached.
        type(a, R.id.et_contact_phone, "1380000");
        click(a, R.id.btn_shop_enter);
        assertEquals("请输入正确的手机号", toast());
        assertEquals("", text(a, R.id.et_contact_phone));
        type(a, R.id.et_contact_phone, PHONE);
        click(a, R.id.btn_shop_enter);
        // This test never calls login(). The form passes every local check, and the refusal comes
        // from the server.
        assertEquals("请先登录", toast());
        assertFalse(a.isFinishing());
    }
}
