/*
 * Launches the SplashUI activity from the manifest's launch intent under Robolectric and follows
 * the splash flow to its end. The first test starts from a fresh process (DEFAULT_CODE -11) and
 * answers the permission request hosted in StubOneActivity as granted. It then hands the stub's
 * result back to the splash and polls the main looper until the retry dialog appears. The second
 * test sets the DEFAULT_CODE values that mark a later splash in the same process. DEFAULT_CODE is
 * static and outlives a test, so each test sets it before building an activity, and the second
 * restores -11 at its end.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.garneria.common.activity.StubOneActivity;
import com.garneria.config.PluginConstants;
import com.garneria.gamesdk.out.SplashUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/** The start: the manifest's Application and launcher, run until the splash flow ends. */
@RunWith(RobolectricTestRunner.class)
public class SplashUITest {

    @Before
    public void setUp() {
        // Sends Robolectric's captured Android log to standard out, so the SDK's log lines appear
        // in the test output.
        ShadowLog.stream = System.out;
    }

    @Test
    public void launcherRunsThroughPermissionsToTheRetryDialog() throws Exception {
        // Setting the static code here keeps this test's result independent of the order in which
        // the tests run.
        PluginConstants.DEFAULT_CODE = -11; // a new process
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's Application must be App, so its onCreate has already run before the
        // launcher activity is built.
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives create, start and resume, which is where the splash starts the permission
        // request read next.
        SplashUI splash = Robolectric.buildActivity(SplashUI.class, launch).setup().get();

        // The permissions are asked for in StubOneActivity; the user grants them.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(StubOneActivity.class.getName(), request.intent.getComponent().getClassName());
        StubOneActivity stub = Robolectric.buildActivity(StubOneActivity.class, request.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(stub).getLastRequestedPermission();
        // Granting through the application shadow makes later permission checks agree with the
        // answer delivered to the stub.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        stub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The stub finishes from posted work, so 100 ms of looper time pass before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(stub.isFinishing());
        // Delivers the stub's result code to the splash's onActivityResult, which resumes the flow
        // that waited on the permission step.
        shadowOf(splash).receiveResult(request.intent, shadowOf(stub).getResultCode(), null);

        // Device info, the version request (no network here), the plugin copied from assets,
        // then its signature check refuses it: the flow ends in the retry dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && TestSupport.texts(ShadowDialog.getLatestDialog()).contains("初始化失败，请检查网络！"));
        // waitFor has passed, so the latest dialog is the one showing the failure text.
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertTrue(TestSupport.texts(retry).contains("重  试"));
        // The plugin file stays in the private directory even though the check refused it, so the
        // copy from assets has taken place.
        assertTrue(new java.io.File(app.getDir("kw9665_oriapk", 0), "k9plugin.apk").exists());
    }

    @Test
    public void aSplashAfterTheFirstGoesToTheGameOrClosesItself() {
        // 66: splashed before in this process, straight to the game activity of the meta-data
        PluginConstants.DEFAULT_CODE = 66;
        // No intent is needed here, since the outcome depends only on DEFAULT_CODE. Idling lets
        // any posted start of the game activity run before it is read.
        SplashUI again = Robolectric.buildActivity(SplashUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // 22: a splash is showing, the duplicate closes
        PluginConstants.DEFAULT_CODE = 22;
        SplashUI duplicate = Robolectric.buildActivity(SplashUI.class).setup().get();
        // A duplicate finishes during setup and starts nothing, so no idling is needed before
        // these checks.
        assertTrue(duplicate.isFinishing());
        assertNull(shadowOf(duplicate).getNextStartedActivity());
        // Puts back the fresh-process value, so a test that runs later in the same JVM starts from
        // it.
        PluginConstants.DEFAULT_CODE = -11;
    }
}
