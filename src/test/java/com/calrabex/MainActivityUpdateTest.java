package com.calrabex;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import com.calrabex.shopserver.ShopServer;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's update check (index/apk_version) and leaving the app; J1 and J5 are in MainActivityTest. */
public class MainActivityUpdateTest extends ShopTest {

    private static File apk() {
        return new File(Environment.getExternalStorageDirectory(), "appupdate.apk");
    }

    /** The stand-in offers version 2 (shop.apk.version, read as it starts), newer than the app's 1. */
    private static void newVersion() {
        System.setProperty("shop.apk.version", "2");
        ShopServer.reset();
    }

    @After
    public void seededVersion() {
        System.clearProperty("shop.apk.version");
    }

    /** The update question on screen, or null. */
    private static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing()
                    && MainActivityTest.shows(d.getWindow().getDecorView(), "有新版本,是否需要更新?")) return (AlertDialog) d;
        return null;
    }

    /** J2: on launch a newer server version brings the update question, which can't be dismissed; none as seeded. */
    @Test
    public void launchTellsOfNewVersion() throws Exception {
        newVersion();
        start(MainActivity.class);
        Dialog d = updateDialog();
        assertNotNull(d);
        assertFalse(shadowOf(d).isCancelable());

        ShadowDialog.reset();
        seededVersion();
        ShopServer.reset();
        start(MainActivity.class);
        assertNull(updateDialog());
    }

    /** J3: "更新" with the permissions granted downloads the named APK once (progress to 100 %, dialog closed) for the installer. */
    @Test
    public void acceptUpdateDownloadsApk() throws Exception {
        apk().delete();
        newVersion();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.SYSTEM_ALERT_WINDOW);
        start(MainActivity.class);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        try (ZipFile zip = new ZipFile(apk())) {
            assertTrue(zip.getEntry("AndroidManifest.xml") != null);
        }
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/appupdate.apk"));
        assertNull(started());
    }

    /** J3: storage refused (with rationale) says so and downloads nothing. */
    @Test
    public void refusedStorageCannotUpdate() throws Exception {
        apk().delete();
        newVersion();
        MainActivity main = start(MainActivity.class);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("拒绝无法更新", toast());
        assertFalse(apk().exists());
    }

    /** J4: "取消" closes every screen and ends the app. */
    @Test
    public void refuseUpdateExits() throws Exception {
        newVersion();
        MainActivity main = start(MainActivity.class);
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** J6: back once warns, back again within 2 s leaves; after 2 s the warning starts over. */
    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = start(MainActivity.class);
        back(main);
        assertEquals("再按一次退出应用", toast());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
