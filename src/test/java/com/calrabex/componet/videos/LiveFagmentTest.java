/*
 * Robolectric tests for the video section's live fragment, reached through MainActivity after a
 * login. open() must run first: it stores the fragment in the shared field live, and tab() and
 * page() read that field to find the tab bar, the pager and each page's fragment. row() and
 * rowText() force a layout so that RecyclerView rows exist and can be read or clicked, and other
 * test classes in this package reuse them. Each test checks list contents, paging, refresh, and
 * the intents that clicks start, against the values the test server returns.
 */
package com.calrabex.componet.videos;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveFagmentTest extends ShopTest {

    /**
     * Set only by open() and null until then, so tab() and page() throw a NullPointerException if
     * they are called before it.
     */
    private LiveFagment live;

    /** Logs in and opens the live tab of MainActivity. */
    private LiveFagment open() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        // The intent returned here is discarded; the tests call started() again after their own
        // clicks.
        started();
        click(main, R.id.rb_live);
        // Keeps the last LiveFagment among the added fragments. If there is none, live and the
        // return value stay null.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof LiveFagment) live = (LiveFagment) f;
        return live;
    }

    /** Selects a tab and returns its page's list. */
    private RecyclerView tab(int i, int listId) throws Exception {
        ((TabLayout) live.getView().findViewById(R.id.tabLayout)).getTabAt(i).select();
        // Lets the pager switch pages before the page's fragment and its list are looked up.
        settle();
        Fragment page = page(i);
        return page.getView().findViewById(listId);
    }

    private Fragment page(int i) {
        ViewPager pager = live.getView().findViewById(R.id.viewPager);
        // instantiateItem on the pager's adapter yields the fragment object for position i, so a
        // page can be reached without knowing its tag.
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    static View row(RecyclerView list, int pos) {
        // A RecyclerView binds no rows until it is measured and laid out. A fixed 1080x5000 pixel
        // box is used here, and a row that falls below that height has no view holder, so reading
        // itemView throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String rowText(RecyclerView list, int pos, int id) {
        // The found view is cast to TextView, so id must name a TextView inside the row.
        return ((TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /** J194: the four tabs switch the pages: live, notices, followed, videos. */
    @Test
    public void switchTabs() throws Exception {
        open();
        TabLayout tabs = live.getView().findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"直播", "预告", "关注", "视频"};
        Class<?>[] pages = {LiveListFragment.class, LivePrepareFragment.class, AnchorFragment.class, ShortVideoFragment.class};
        // Walking from tab 3 down to 0 makes every selection move away from the tab chosen just
        // before it. The names, the page classes and the pager index all share the same position
        // i.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            settle();
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            assertEquals(i, ((ViewPager) live.getView().findViewById(R.id.viewPager)).getCurrentItem());
            assertTrue(pages[i].isInstance(page(i)));
        }
    }

    /** J195: the live tab lists the rooms, live ones first; a refresh reloads the same list. */
    @Test
    public void listLiveRooms() throws Exception {
        open();
        RecyclerView list = tab(0, R.id.rv_live);
        // Eight rooms come back: row 0 carries the live status and row 7 the resting one, which
        // checks that live rooms come first.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("明前龙井现场冲泡", rowText(list, 0, R.id.tv_live_title));
        assertEquals("直播中", rowText(list, 0, R.id.tv_live_status));
        assertEquals("休息中", rowText(list, 7, R.id.tv_live_status));
        ((SmartRefreshLayout) page(0).getView().findViewById(R.id.refresh_live)).autoRefresh();
        // The adapter is read again after the refresh. The count stays at 8, so the reload
        // replaced the rows rather than appending to them.
        settle();
        assertEquals(8, list.getAdapter().getItemCount());
    }

    /** J196: a live room opens the player with its stream; an ended one only says so. */
    @Test
    public void watchLiveRoom() throws Exception {
        open();
        RecyclerView list = tab(0, R.id.rv_live);
        row(list, 0).performClick();
        Intent next = started();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The host must be the loopback address; any port is accepted, and the path must end in
        // the room id.
        assertTrue(next.getStringExtra("url").matches("rtmp://127\\.0\\.0\\.1:\\d+/live/room3001"));
        assertEquals(201, next.getIntExtra("anchorId", 0));
        assertEquals("茶艺师小林", next.getStringExtra("nickName"));
        assertEquals(1280, next.getIntExtra("gzNum", 0));
        assertTrue(next.getBooleanExtra("isLive", false));
        // Row 7 is the resting room. Clicking it only shows a toast, and started() returning null
        // shows that no activity was launched.
        row(list, 7).performClick();
        assertEquals("直播已结束", toast());
        assertEquals(null, started());
    }

    /** J197: the notices tab lists every anchor's notices, five a page; an anchor's home lists its own. */
    @Test
    public void viewLiveNotices() throws Exception {
        open();
        RecyclerView list = tab(1, R.id.rv_live);
        // The first page holds five notices; loading more adds the remaining two, so 5 + 2 = 7.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("周末龙井品鉴会", rowText(list, 0, R.id.tv_live_title));
        assertEquals("茶艺师小林", rowText(list, 0, R.id.tv_anchor_name));
        assertTrue(rowText(list, 0, R.id.tv_live_start_time).startsWith("开播时间:20"));
        ((SmartRefreshLayout) page(1).getView().findViewById(R.id.refresh_live)).autoLoadmore();
        settle();
        assertEquals(7, list.getAdapter().getItemCount());
        // an anchor's home lists only that anchor's notices
        AnchorHomeActivity home = start(AnchorHomeActivity.class, new Intent().putExtra("anchorId", 201).putExtra("type", 2));
        // Tab 1 of the anchor's home is its notice list, and anchor 201 has two notices.
        RecyclerView own = AnchorHomeActivityTest.tab(home, 1);
        assertEquals(2, own.getAdapter().getItemCount());
        assertEquals("夏季冷泡茶", rowText(own, 1, R.id.tv_live_title));
    }

    /** J198: the followed tab lists the member's anchors a page at a time; refresh starts again. */
    @Test
    public void listFollowedAnchors() throws Exception {
        open();
        RecyclerView list = tab(2, R.id.rv_fav_anchor);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("茶点小厨", rowText(list, 0, R.id.tv_anchor_name));
        SmartRefreshLayout refresh = page(2).getView().findViewById(R.id.refresh_fav_anchor);
        refresh.autoLoadmore();
        settle();
        // The followed list also pages by five. Page 2 brings one more anchor, giving 6, and that
        // sixth row (index 5) is read. Refresh drops the list back to the first page's 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("茶艺师小林", rowText(list, 5, R.id.tv_anchor_name));
        refresh.autoRefresh();
        settle();
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** J199: unfollowing an anchor, after paging, removes it and reloads the list from page 1. */
    @Test
    public void unfollowAnchor() throws Exception {
        open();
        RecyclerView list = tab(2, R.id.rv_fav_anchor);
        ((SmartRefreshLayout) page(2).getView().findViewById(R.id.refresh_fav_anchor)).autoLoadmore();
        // Paging first yields 6 rows. The final count of 5 therefore shows the list was reloaded
        // from page 1 after one anchor was removed, not merely shortened.
        settle();
        String fans = rowText(list, 0, R.id.tv_anchor_fans);
        assertEquals("粉丝:59", fans);
        row(list, 0).findViewById(R.id.btn_cancle_fav).performClick();
        settle();
        assertEquals("已取消关注", toast());
        // The row that was second before the unfollow is now at the top.
        assertEquals("品酒师Lisa", rowText(list, 0, R.id.tv_anchor_name));
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** J200: an anchor row opens that anchor's home, with the follow button. */
    @Test
    public void openAnchorHome() throws Exception {
        open();
        RecyclerView list = tab(2, R.id.rv_fav_anchor);
        row(list, 1).performClick();
        Intent next = started();
        assertEquals(AnchorHomeActivity.class.getName(), next.getComponent().getClassName());
        // Followed anchors open the home with type 2, while the member's own home in the next test
        // uses type 1.
        assertEquals(205, next.getIntExtra("anchorId", 0));
        assertEquals("品酒师Lisa", next.getStringExtra("name"));
        assertEquals(2, next.getIntExtra("type", 0));
    }

    /** J201: the + menu opens the member's own anchor home. */
    @Test
    public void openOwnAnchorHome() throws Exception {
        open();
        live.getView().findViewById(R.id.iv_add_live).performClick();
        // Robolectric's application shadow keeps the most recently shown PopupWindow, which here
        // is the + menu.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.rl_mine_home).performClick();
        Intent next = started();
        assertEquals(AnchorHomeActivity.class.getName(), next.getComponent().getClassName());
        // The logged-in member's own id and the USER name from ShopTest.
        assertEquals(10001, next.getIntExtra("anchorId", 0));
        assertEquals(USER, next.getStringExtra("name"));
        assertEquals(1, next.getIntExtra("type", 0));
        // Picking the entry also dismisses the menu.
        assertTrue(!pop.isShowing());
    }
}
