package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import android.widget.LinearLayout;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.usercenter.address.AddressListActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ScoreGoodDetailActivityTest extends ShopTest {

    ScoreGoodDetailActivity open(int goodId) throws Exception {
        return start(ScoreGoodDetailActivity.class, new Intent().putExtra("goodId", goodId));
    }

    /** The points the member centre shows now. */
    String points() throws Exception {
        return text(start(MemberActivity.class), R.id.tv_integal);
    }

    /** J186: the goods show their picture, name, points and body pictures. */
    @Test
    public void showPointsGoods() throws Exception {
        login();
        ScoreGoodDetailActivity a = open(1);
        assertEquals("龙井尝鲜装 50g", text(a, R.id.tv_good_detail_name));
        assertEquals("兑换积分:80", text(a, R.id.tv_good_detail_point));
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_good_detail)).getChildCount());
    }

    /** J186: goods the server doesn't know are refused. */
    @Test
    public void unknownGoodsRefused() throws Exception {
        login();
        open(0);
        assertEquals("礼品不存在", toast());
    }

    /** J187: redeeming sends the goods to my default address and takes their points; a new record shows. */
    @Test
    public void redeemToDefaultAddress() throws Exception {
        login();
        click(open(2), R.id.btn_rechange);
        assertEquals("兑换成功", toast());
        assertEquals("710", points());
        PointRecordActivity records = start(PointRecordActivity.class);
        assertEquals("普洱小沱茶 100g", MemberActivityTest.rows(records.findViewById(R.id.base_recycler), R.id.tv_good_title).get(0));
    }

    /** J187: goods dearer than my points are refused and nothing is taken. */
    @Test
    public void redeemRefusedWithoutPoints() throws Exception {
        login();
        click(open(9), R.id.btn_rechange);
        assertEquals("积分不足", toast());
        assertEquals("860", points());
    }

    /** J187: with no default address the member picks one first; the picked id goes to the redemption. */
    @Test
    public void redeemPicksAddressFirst() throws Exception {
        loginAs("sunqi");
        ScoreGoodDetailActivity a = open(7);
        click(a, R.id.btn_rechange);
        assertEquals("请添加默认地址", toast());
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(3, pick.intent.getIntExtra("Type", 0));
        assertEquals(100, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, 1000, new Intent().putExtra("addressId", 99));
        settle();
        assertEquals("请选择收货地址", toast());
    }
}
