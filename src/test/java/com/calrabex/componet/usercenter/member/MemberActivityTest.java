package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.dev.RunApp;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MemberActivityTest extends ShopTest {

    /** Row i of a list, after a layout pass. */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Text of view id in each row of a list. */
    static List<String> rows(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            l.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        return l;
    }

    /** J180: the member card shows rank, name and the points goods categories as tabs. */
    @Test
    public void showMemberCard() throws Exception {
        login();
        MemberActivity a = start(MemberActivity.class);
        assertEquals("黄金会员", text(a, R.id.tv_member_level));
        assertEquals("茶友小王", text(a, R.id.tv_member_name));
        TabLayout tabs = a.findViewById(R.id.toolbar_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("茶具", tabs.getTabAt(1).getText().toString());
    }

    /** J181: sign-in streak, week strip and points; the points open the log, the exchange text the records. */
    @Test
    public void showSignStatus() throws Exception {
        login();
        MemberActivity a = start(MemberActivity.class);
        assertEquals("3", text(a, R.id.tv_sign_date));
        assertEquals("860", text(a, R.id.tv_integal));
        assertEquals(7, rows(a.findViewById(R.id.rv_sign), R.id.tv_signed_point).size());
        started();
        click(a, R.id.tv_integal);
        Intent next = started();
        assertEquals(ScorerHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(860, next.getIntExtra("point", 0));
        click(a, R.id.tv_integal_exchange);
        assertEquals(PointRecordActivity.class.getName(), started().getComponent().getClassName());
    }

    /** J182: signing in adds today and its points once; a second try is refused. */
    @Test
    public void signIn() throws Exception {
        login();
        MemberActivity a = start(MemberActivity.class);
        click(a, R.id.btn_to_sign);
        assertEquals("签到成功，获得10积分", toast());
        assertEquals("4", text(a, R.id.tv_sign_date));
        assertEquals("870", text(a, R.id.tv_integal));
        click(a, R.id.btn_to_sign);
        assertEquals("今天已经签到过了", toast());
        assertEquals("870", text(a, R.id.tv_integal));
    }

    /** J183: sharing fetches the share link and thumbnail; with no WeChat app the SDK's answer shows. */
    @Test
    public void shareApp() throws Exception {
        login();
        MemberActivity a = start(MemberActivity.class);
        click(a, R.id.ll_point_share);
        RunApp.settle(1500);
        assertEquals("您的设备未安装微信客户端", toast());
    }
}
