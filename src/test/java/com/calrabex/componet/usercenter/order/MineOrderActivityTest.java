/*
 * Opens my orders on the unpaid tab. It checks the title, the checked radio button, and the state
 * labels and row count of each tab. states collects the state label of every order view in the
 * window, in view order.
 */
package com.calrabex.componet.usercenter.order;

import android.view.View;
import android.widget.RadioButton;

import com.calrabex.R;
import com.calrabex.componet.shopcar.PayTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineOrderActivityTest extends PayTest {

    private static List<String> states(MineOrderActivity a) {
        List<String> l = new ArrayList<>();
        for (View v : views(a.getWindow().getDecorView(), R.id.tv_order_state)) l.add(text(v));
        return l;
    }

    /** J108: the tab the starter names opens checked; each tab lists the orders of its state. */
    @Test
    public void ordersByTab() throws Exception {
        MineOrderActivity a = myOrders("state_new");
        assertEquals("我的订单", text(a, R.id.tv_title));
        assertTrue(((RadioButton) a.findViewById(R.id.UIRadioOrderUnpaid)).isChecked());
        // Three labels in two rows: a row is an order group, and one group here shows two state
        // labels.
        assertEquals(Arrays.asList("待付款", "待付款", "待付款"), states(a));
        assertEquals(2, rows(a));
        click(a, R.id.UIRadioOrderPaid);
        assertEquals(Arrays.asList("待发货", "待发货"), states(a));
        click(a, R.id.UIRadioOrderUnreceived);
        assertEquals("待收货", states(a).get(0));
        assertEquals(2, rows(a));
        click(a, R.id.UIRadioOrderAll);
        // The all tab shows five groups, the first page size.
        assertEquals(5, rows(a));
    }
}
