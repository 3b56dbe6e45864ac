package com.calrabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.dev.RunApp;
import com.calrabex.shopserver.ShopServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the stand-in shop server is up with fresh state and shop.server points at it;
 * screens start with the extras their starters pass, and the main looper is idled until replies land.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ShopTest {
    /** The seeded member of stubs/server/data/members.json. */
    public static final String USER = "tester", PASSWORD = "123456", PHONE = "13800000001";

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("shop.server", ShopServer.start());
    }

    @Before
    public void freshState() {
        ShopServer.reset();
    }

    /** Starts a screen as its starter does, and lets its first requests land. */
    protected <T extends Activity> T start(Class<T> cls, Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) throws Exception {
        return start(cls, null);
    }

    /** Idles the main looper until replies from the server have landed: the server idle for a while (10 s at most). */
    protected static void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        do {
            RunApp.settle(50);
        } while ((System.currentTimeMillis() - start < 400 || !ShopServer.quiet(250))
                && System.currentTimeMillis() - start < 10000);
    }

    /** Logs the seeded member in through LoginActivity, started as MainActivity's tabs start it. */
    protected void login() throws Exception {
        loginAs(USER);
    }

    /** Logs a seeded member (password 123456) in through LoginActivity. */
    protected void loginAs(String user) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("type", 5));
        type(login, R.id.ed_phone, user);
        type(login, R.id.ed_pwd, PASSWORD);
        click(login, R.id.btn_login);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) throws InterruptedException {
        View v = a.findViewById(id);
        v.performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the app started last, or null. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
