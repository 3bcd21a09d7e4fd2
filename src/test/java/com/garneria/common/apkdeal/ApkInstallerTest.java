/*
 * Tests ApkInstaller8 and AppEngine against update.apk, a copy of the bundled plugin archive in
 * the files directory. Before each test, setUp makes a resumed NorAct2 as the calling activity and
 * writes the archive. When the package manager reports that installs cannot be requested,
 * ApkInstaller8.install is expected to go through StubOneActivity first. When installs are
 * allowed, it opens the system installer directly on a file-provider content URI.
 * assertInstallerOpened reads the application shadow's next started activity, so each call uses up
 * one started intent.
 */
package com.garneria.common.apkdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.garneria.bgsdk.plugin.NorAct2;
import com.garneria.common.activity.StubOneActivity;
import com.garneria.common.utils.FileUtil;
import com.garneria.gamesdk.out.SplashUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** APK install: the install permission asked in StubOneActivity, then the installer on a content URI. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {
    private Application app;
    /**
     * Any real resumed activity serves; calls from the code under test start from it.
     */
    private Activity game;
    /**
     * Written fresh before each test, so both tests work on the same path and content.
     */
    private File apk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(NorAct2.class).setup().get();
        apk = new File(app.getFilesDir(), "update.apk");
        // The asset is a real zip archive, which is why isApk accepts it below.
        FileUtil.copyFile(app.getAssets().open("k9configs/k9plugin.so"), apk);
    }

    private void assertInstallerOpened() {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A content URI from the file provider is used rather than a file path, so the installer
        // reads the file through the granted URI permission.
        assertEquals("content://com.k9.game1654.kw9665.fileprovider/files/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masking checks that all three flags are set while allowing any others.
        assertEquals(flags, install.getFlags() & flags);
    }

    private StubOneActivity installThroughStub() {
        ApkInstaller8.install(game, apk.getPath());
        Intent stubIntent = shadowOf(game).getNextStartedActivity();
        // The install is only expected to route through the stub when the permission is missing,
        // which the callers arrange first.
        assertEquals(StubOneActivity.class.getName(), stubIntent.getComponent().getClassName());
        return Robolectric.buildActivity(StubOneActivity.class, stubIntent).setup().get();
    }

    @Test
    public void installAsksForThePermissionThenOpensTheInstaller() {
        // Makes canRequestPackageInstalls report false, which sends install through the permission
        // step.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        StubOneActivity stub = installThroughStub();
        ShadowActivity.PermissionsRequest asked = shadowOf(stub).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.REQUEST_INSTALL_PACKAGES, asked.requestedPermissions[0]);
        // A grant delivered to the stub opens the installer straight from its result handler.
        stub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertInstallerOpened();
        // The stub finishes from posted work, so the looper is advanced before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(stub.isFinishing());

        // refused: the unknown-sources settings, and the install once allowed there
        stub = installThroughStub();
        asked = shadowOf(stub).getLastRequestedPermission();
        // On denial the stub opens the unknown-sources settings for a result instead of giving up.
        stub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(stub).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Coming back from those settings with RESULT_OK opens the installer.
        shadowOf(stub).receiveResult(settings, Activity.RESULT_OK, null);
        assertInstallerOpened();

        // already allowed: straight to the installer, no StubOneActivity
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // With installs allowed, no stub is started, and the installer intent is the next started
        // activity.
        ApkInstaller8.install(game, apk.getPath());
        assertInstallerOpened();
    }

    @Test
    public void appEngineReadsArchivesAndInstalledApps() throws Exception {
        // The bundled archive is accepted, and the plain text file below is rejected.
        assertTrue(AppEngine.isApk(apk.getPath()));
        File text = new File(app.getFilesDir(), "note.txt");
        Files.write(text.toPath(), "not an apk".getBytes());
        assertFalse(AppEngine.isApk(text.getPath()));
        assertTrue(AppEngine.isApkInstalled(app, app.getPackageName()));
        assertFalse(AppEngine.isApkInstalled(app, "no.such.app"));
        // Gives the app's label for an installed package, and null for an unknown one instead of
        // throwing.
        assertEquals("Game", AppEngine.getFileName(app, app.getPackageName()));
        assertNull(AppEngine.getFileName(app, "no.such.app"));
        AppEngine.startApp(game, app.getPackageName());
        // startApp opens the package's launch activity, which is SplashUI in this manifest.
        assertEquals(SplashUI.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
