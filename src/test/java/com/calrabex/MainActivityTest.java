/*
 * Robolectric tests of launch and the bottom tabs, built on ShopTest's start, started, click and
 * login helpers. The splash test passes the started splash to RunApp.follow with 3500 and expects
 * a finishing splash, a MainActivity, and a product title somewhere in its visible views. The tab
 * test clicks each guarded tab as a guest and expects a login intent with type 5. After login() it
 * expects no new screen and the matching fragment to be the visible one.
 */
package com.calrabex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.calrabex.componet.type.AdavanceFragment;
import com.calrabex.componet.videos.LiveFagment;
import com.calrabex.componet.main.MainFragment;
import com.calrabex.componet.usercenter.MineFragment;
import com.calrabex.componet.shopcar.ShopCarFragment;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.dev.RunApp;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ShopTest {

    /** J1: the splash leads to the home tab, which shows the server's home data. */
    @Test
    public void splashOpensHomeWithServerData() throws Exception {
        Activity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Activity main = RunApp.follow(splash, 3500);
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        assertTrue(shows(main.getWindow().getDecorView(), "云南鲜花饼礼盒"));
    }

    /** J5: each bottom tab opens; share claims, live and cart send a guest to login. */
    @Test
    public void tabsOpenAndGuestsAreSentToLogin() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The first started() call takes whatever start-up launched, so each check in the loop
        // sees only the intent its own click caused.
        started();
        for (int tab : new int[]{R.id.rb_type, R.id.rb_live, R.id.rb_shop_car}) {
            click(main, tab);
            Intent next = started();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // Each guarded tab opens login with type 5.
            assertEquals(5, next.getIntExtra("type", 0));
        }
        // The mine tab opens for a guest without any redirect.
        click(main, R.id.rb_mine);
        assertTrue(visible(main) instanceof MineFragment);

        login();
        int[] tabs = {R.id.rb_type, R.id.rb_live, R.id.rb_shop_car, R.id.rb_home};
        Class<?>[] shown = {AdavanceFragment.class, LiveFagment.class, ShopCarFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // Once logged in, no tab launches another screen.
            assertNull(started());
            assertTrue(shown[i].isInstance(visible(main)));
        }
    }

    private static Fragment visible(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first visible fragment, or null when none is visible.
            if (f.isVisible()) return f;
        }
        return null;
    }

    static boolean shows(View v, String text) {
        // A hidden view and its whole subtree are skipped; the text matches as a substring.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
