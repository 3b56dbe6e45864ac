/*
 * Checks the collection screen: shown finds the visible fragment among the activity's fragments,
 * and name reads one row's text from that fragment's list. The test checks that the store tab
 * shows first, that the goods tab replaces it, and that switching back brings back the same store
 * fragment object.
 */
package com.calrabex.componet.usercenter.collect;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.usercenter.address.AddressListActivityTest;
import org.junit.Test;

import static com.calrabex.componet.usercenter.address.AddressListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MineCollectActivityTest extends ShopTest {

    /**
     * Returns the first fragment that is visible, or null when none is visible; name()
     * dereferences the result, so a tab must be showing.
     */
    static Fragment shown(MineCollectActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    /** Row i of the visible tab's list. */
    static String name(MineCollectActivity a, int list, int i, int id) {
        return AddressListActivityTest.text(row((RecyclerView) shown(a).getView().findViewById(list), i), id);
    }

    /** J134: stores show first; the tabs switch to goods and back, each tab kept. */
    @Test
    public void switchesStoresAndGoods() throws Exception {
        login();
        MineCollectActivity a = start(MineCollectActivity.class);
        Fragment shops = shown(a);
        assertTrue(shops instanceof ShopCollectFragment);
        assertEquals("茶点小铺", name(a, R.id.rv_shop_collect, 0, R.id.tv_collect_shop_name));
        click(a, R.id.Rb_collect_good);
        assertTrue(shown(a) instanceof GoodCollectFragment);
        assertEquals("宜兴原矿朱泥壶", name(a, R.id.rv_good_collect, 0, R.id.tv_recommand_name));
        click(a, R.id.Rb_collect_shop);
        // assertSame rather than instanceof: the store tab must come back as the instance seen at
        // start, not a newly built fragment.
        assertSame(shops, shown(a));
    }
}
