/*
 * Robolectric tests for the video player, reached the way a user reaches it: an anchor's home is
 * opened, the first row of a tab is clicked, and the intent that click starts is replayed into
 * VideoPlayerActivity. Every MediaPlayer the app creates is collected in players. player() returns
 * the shadow of the newest one, so checks made after a replay see the second player. SpeedShadow
 * extends Robolectric's media player shadow so that it also remembers the last PlaybackParams,
 * which the speed check reads.
 */
package com.calrabex.componet.videos;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.calrabex.componet.videos.player.DefinitionWeVideoView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers SpeedShadow as the MediaPlayer shadow for every test in this class.
 */
@Config(shadows = VideoPlayerActivityTest.SpeedShadow.class)
public class VideoPlayerActivityTest extends ShopTest {
    /** The host's media player, which also keeps the playback speed it is given. */
    @Implements(MediaPlayer.class)
    public static class SpeedShadow extends ShadowMediaPlayer {
        /**
         * Replaced on each setPlaybackParams call, so only the latest value is kept.
         */
        PlaybackParams params = new PlaybackParams();

        @Implementation
        protected void setPlaybackParams(PlaybackParams p) {
            params = p;
        }
    }

    /**
     * Filled by the create listener in media(); index 0 is the first player created in the test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void media() {
        // The default EventBus instance lives across tests, so sticky events left by an earlier
        // test are removed before this test opens the player.
        EventBus.getDefault().removeAllStickyEvents();
        // Adds every MediaPlayer created from now on to players.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
    }

    /** Opens the player as an anchor's first live room (tab 0) or playback (tab 2) does; the host knows the media (60 s). */
    private VideoPlayerActivity play(int anchorId, int tab) throws Exception {
        login();
        // type 2 is the same type used for a followed anchor's home in LiveFagmentTest.
        AnchorHomeActivity home = start(AnchorHomeActivity.class, new Intent().putExtra("anchorId", anchorId).putExtra("type", 2));
        LiveFagmentTest.row(AnchorHomeActivityTest.tab(home, tab), 0).performClick();
        Intent starter = started();
        // ShadowMediaPlayer handles only the data sources it has media info for. The URL is given
        // 60000 ms of duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(starter.getStringExtra("url"))), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The player is started with the same intent the row produced.
        return start(VideoPlayerActivity.class, starter);
    }

    private SpeedShadow player() {
        // Returns the shadow of the newest player; it throws IndexOutOfBoundsException if no
        // player has been created.
        return Shadow.extract(players.get(players.size() - 1));
    }

    static boolean shows(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, because the method returns before
        // looking at the children.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** J206: the player plays the room's stream and shows the anchor. */
    @Test
    public void watchStream() throws Exception {
        VideoPlayerActivity a = play(202, 0);
        assertEquals(Uri.parse(a.getIntent().getStringExtra("url")), player().getSourceUri());
        // Anchor 202's first live room is room 3003.
        assertTrue(a.getIntent().getStringExtra("url").endsWith("/live/room3003"));
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals("普洱老陈", text(a, R.id.tv_live_anchor_name));
        assertEquals("0观看", text(a, R.id.tv_live_gz));
        assertEquals("已关注", text(a, R.id.tv_anchor_atten_status));
        // For a live stream the seek bar is INVISIBLE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.seekBar).getVisibility());
    }

    /** J207: unfollowing from the player hides the follow row; following a followed anchor is refused. */
    @Test
    public void followFromPlayer() throws Exception {
        VideoPlayerActivity a = play(202, 0);
        click(a, R.id.rl_anchor_atten);
        assertEquals("已取消关注", toast());
        assertEquals(View.GONE, a.findViewById(R.id.rl_anchor_atten).getVisibility());
        // putExtra changes a's own intent, which b and c then reuse. With is_fv 0 the follow row
        // is shown, and clicking it follows the anchor.
        VideoPlayerActivity b = start(VideoPlayerActivity.class, a.getIntent().putExtra("is_fv", 0));
        click(b, R.id.rl_anchor_atten);
        assertEquals("关注成功", toast());
        VideoPlayerActivity c = start(VideoPlayerActivity.class, a.getIntent().putExtra("is_fv", 0));
        click(c, R.id.rl_anchor_atten);
        // The server now holds the follow made from b, so c's attempt is refused and the row stays
        // visible.
        assertEquals("您已关注该主播", toast());
        assertEquals(View.VISIBLE, c.findViewById(R.id.rl_anchor_atten).getVisibility());
    }

    /** J208: pause, seek, speed, danmaku, subtitle, fullscreen, lock and replay act on the playback. */
    @Test
    public void controlPlayback() throws Exception {
        VideoPlayerActivity a = play(201, 2);
        String url = System.getProperty("shop.server") + "/obs/vod-bucket/playback/2901.mp4";
        assertEquals(url, a.getIntent().getStringExtra("url"));
        DefinitionWeVideoView video = a.findViewById(R.id.iv_video_view);
        click(a, R.id.iv_play);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        click(a, R.id.iv_play);
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        SeekBar bar = a.findViewById(R.id.seekBar);
        // setProgress alone does not report the end of a drag. The control that listens to the bar
        // is therefore found by walking up its parents and is told directly.
        bar.setProgress(bar.getMax() / 2);
        View ctrl = bar;
        while (!(ctrl instanceof SeekBar.OnSeekBarChangeListener)) ctrl = (View) ctrl.getParent();
        ((SeekBar.OnSeekBarChangeListener) ctrl).onStopTrackingTouch(bar);
        settle();
        int at = players.get(0).getCurrentPosition();
        // Half of the 60000 ms media is 30000 ms; up to 2000 ms more is allowed for playback that
        // ran before the position is read.
        assertTrue(at >= 30000 && at < 32000);

        click(a, R.id.iv_setting);
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View speed = settings.getContentView();
        // The speed options are in the popup's second child, and its fifth entry, clicked next,
        // must be the 1.5X choice, as the speed assertion below confirms.
        assertTrue(shows(speed, "1.5X"));
        ((ViewGroup) ((ViewGroup) speed).getChildAt(1)).getChildAt(4).performClick();
        settle();
        assertEquals(1.5f, player().params.getSpeed(), 0.001);

        // the demo line of the first 2 s shows as a subtitle (moving danmaku would need drawing)
        click(a, R.id.iv_subtitle);
        // Waits just over the 2 s of the demo line, so the subtitle has been posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(shows(a.getWindow().getDecorView(), "自定义字幕Runnable"));
        click(a, R.id.iv_barrage);
        assertTrue(a.findViewById(R.id.iv_barrage).isSelected());

        click(a, R.id.fullscreen);
        assertTrue(video.isFullScreen());
        click(a, R.id.lock);
        assertEquals("已锁定", toast());
        // While the screen is locked, back only shows a toast and the player stays in fullscreen.
        a.onBackPressed();
        assertEquals("请先解锁", toast());
        assertTrue(video.isFullScreen());
        click(a, R.id.lock);
        assertEquals("已解锁", toast());
        // After unlocking, back leaves fullscreen but does not finish the activity.
        a.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(a.isFinishing());

        click(a, R.id.iv_replay);
        // Replay creates a second MediaPlayer, which player() now returns.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals(Uri.parse(url), player().getSourceUri());
    }

    /** J209: closing releases the player and leaves. */
    @Test
    public void closePlayer() throws Exception {
        VideoPlayerActivity a = play(202, 0);
        MediaPlayer first = players.get(0);
        click(a, R.id.iv_live_close);
        assertTrue(a.isFinishing());
        // Closing must have released the first player, which puts its shadow into the END state.
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(first)).getState());
    }
}
