/*
 * Drives an anchor's home page. It checks the profile header and the follow button, which is shown
 * only when the home is opened as another anchor's. It checks the unfollow and follow round trip,
 * including the 2-second guard against repeated taps. Each tab's list is reached by selecting the
 * tab and fetching that page's fragment from the pager's adapter. The live and playback tests then
 * click a row and check the intent sent to the video player.
 */
package com.calrabex.componet.videos;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.time.Duration;
import org.junit.Test;

import static com.calrabex.componet.videos.LiveFagmentTest.row;
import static com.calrabex.componet.videos.LiveFagmentTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnchorHomeActivityTest extends ShopTest {

    /** Opens an anchor's home as AnchorFragment (type 2) or the + menu (type 1) does. */
    private AnchorHomeActivity home(int anchorId, String name, int type) throws Exception {
        // login() runs first because the profile shows the member's follow state, which differs
        // from user to user.
        login();
        return start(AnchorHomeActivity.class, new Intent().putExtra("anchorId", anchorId).putExtra("name", name).putExtra("type", type));
    }

    static RecyclerView tab(AnchorHomeActivity a, int i) throws Exception {
        ((TabLayout) a.findViewById(R.id.toolbar_tab)).getTabAt(i).select();
        // Selecting the tab only switches the pager. settle() lets the page build and load its
        // list before the list is read.
        settle();
        ViewPager pager = a.findViewById(R.id.vp_anchor_home);
        // instantiateItem returns the fragment for page i, so its view holds the list for this
        // tab.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        return page.getView().findViewById(R.id.rv_live);
    }

    /** J202: the profile shows the anchor's name, follower count and follow state. */
    @Test
    public void viewAnchorProfile() throws Exception {
        AnchorHomeActivity a = home(201, "茶艺师小林", 2);
        assertEquals("茶艺师小林", text(a, R.id.tv_anchor_nick));
        // Anchor 201 starts with 322 followers, and this member already follows it.
        assertEquals("322", text(a, R.id.tv_fans_num));
        assertEquals("已关注", text(a, R.id.btn_anchor_atten));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_anchor_atten).getVisibility());
        // the member's own home (from the + menu) hides the follow button
        AnchorHomeActivity own = start(AnchorHomeActivity.class, new Intent().putExtra("anchorId", 10001).putExtra("name", USER).putExtra("type", 1));
        assertEquals("茶友小王", text(own, R.id.tv_anchor_nick));
        assertEquals("0", text(own, R.id.tv_fans_num));
        // Opened as the member's own home, type 1 hides the follow button and shows 0 followers.
        assertEquals(View.GONE, own.findViewById(R.id.btn_anchor_atten).getVisibility());
    }

    /** J203: unfollow and follow change the state and the count; a second tap within 2 s is refused. */
    @Test
    public void followAndUnfollowAnchor() throws Exception {
        AnchorHomeActivity a = home(201, "茶艺师小林", 2);
        click(a, R.id.btn_anchor_atten);
        assertEquals("已取消关注", toast());
        assertEquals("关注", text(a, R.id.btn_anchor_atten));
        assertEquals("关注", text(a, R.id.tv_atten_status));
        // Unfollowing lowers the count by one, from 322 to 321. The label on the button and the
        // status text both change.
        assertEquals("321", text(a, R.id.tv_fans_num));
        click(a, R.id.btn_anchor_atten);
        // The second tap comes less than 2 seconds after the first, so it is refused and the state
        // stays unfollowed.
        assertEquals("您的操作太频繁,请休息会~", toast());
        assertEquals("关注", text(a, R.id.btn_anchor_atten));
        // Advancing the main looper clock by 2100 ms moves past the 2-second window without a real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The surrounding row also follows. Clicking it brings the count back to 322.
        click(a, R.id.rl_anchor_atten);
        assertEquals("关注成功", toast());
        assertEquals("已关注", text(a, R.id.tv_atten_status));
        assertEquals("322", text(a, R.id.tv_fans_num));
    }

    /** J204: the live tab lists the anchor's rooms on air; one opens the player. */
    @Test
    public void watchAnchorLive() throws Exception {
        AnchorHomeActivity a = home(202, "普洱老陈", 2);
        RecyclerView list = tab(a, 0);
        // Anchor 202 has exactly one room on air.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("老班章开饼品鉴", rowText(list, 0, R.id.tv_live_title));
        row(list, 0).performClick();
        Intent next = started();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The stream address has a port that varies between runs, so only the host, path and room
        // are fixed by the pattern.
        assertTrue(next.getStringExtra("url").matches("rtmp://127\\.0\\.0\\.1:\\d+/live/room3003"));
        assertEquals(202, next.getIntExtra("anchorId", 0));
        // A live room opens the player in live mode, with the anchor's id.
        assertTrue(next.getBooleanExtra("isLive", false));
    }

    /** J205: the playback tab lists past broadcasts a page at a time; one opens the player. */
    @Test
    public void watchPlayback() throws Exception {
        AnchorHomeActivity a = home(201, "茶艺师小林", 2);
        RecyclerView list = tab(a, 2);
        // The first page of playbacks holds 5 entries.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("西湖龙井的前世今生", rowText(list, 0, R.id.tv_video_title));
        ViewPager pager = a.findViewById(R.id.vp_anchor_home);
        ((SmartRefreshLayout) ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.refresh_live)).autoLoadmore();
        // settle() waits for the second page, which adds 2 rows for a total of 7.
        settle();
        assertEquals(7, list.getAdapter().getItemCount());
        // Row 6 is the last row, from the appended page.
        row(list, 6).performClick();
        Intent next = started();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // Only the end of the playback URL is fixed. The player is opened in playback mode, with
        // the video's title.
        assertTrue(next.getStringExtra("url").endsWith("/obs/vod-bucket/playback/2907.mp4"));
        assertEquals("炒茶手艺", next.getStringExtra("title"));
        assertFalse(next.getBooleanExtra("isLive", true));
    }
}
