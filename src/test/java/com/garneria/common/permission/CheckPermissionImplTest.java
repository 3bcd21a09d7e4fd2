/*
 * Tests how PermissionUtil requests permissions through StubOneActivity, which a NorAct2 host
 * starts for a result. answer reads the stub's latest request and delivers one result for every
 * permission in it, so calling it twice answers the first request and then the repeated one. The
 * first test repeats the splash request three times, denying it twice each time. It checks that
 * the storage explanation dialog shows on the first two runs only and that each run finishes with
 * PerInfo.RESULT_CODE. The second test covers a single refused permission, which offers the
 * app-details settings, and two refused permissions, which finish with no dialog.
 */
package com.garneria.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.belrelor.jxhclocal.TestSupport;
import com.garneria.bgsdk.plugin.NorAct2;
import com.garneria.common.activity.StubOneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The permission request in StubOneActivity: asked again once, then explained, then finished. */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionImplTest {
    private Activity host;

    @Before
    public void setUp() {
        // A fresh resumed host for each test, so the started-for-result intents of one test are
        // not seen by another.
        host = Robolectric.buildActivity(NorAct2.class).setup().get();
    }

    private StubOneActivity stubForLastRequest() {
        // The stub's intent carries the request; building it runs create, which asks for the
        // permissions.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(StubOneActivity.class, request).setup().get();
    }

    /** The user answers the request on screen with the same result for every permission. */
    private static ShadowActivity.PermissionsRequest answer(StubOneActivity stub, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(stub).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        // Each permission gets the same result, matching a user who answers every prompt alike.
        Arrays.fill(results, result);
        stub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked;
    }

    private static void assertFinishedWithResult(StubOneActivity stub) {
        // The stub finishes from posted work, so 100 ms of looper time pass before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(stub.isFinishing());
        // RESULT_CODE is returned whether the request ended in a grant, a closed dialog or a
        // return from settings.
        assertEquals(PerInfo.RESULT_CODE, shadowOf(stub).getResultCode());
    }

    private static boolean explained(String permissionName) {
        // Matches the explanation line built from the display name, in the latest dialog shown.
        return TestSupport.texts(ShadowDialog.getLatestDialog()).stream()
                .anyMatch(t -> t.contains("缺少'" + permissionName + "权限'"));
    }

    @Test
    public void refusedStorageIsAskedAgainThenExplainedTwiceAtMost() {
        for (int launch = 0; launch < 3; launch++) {
            PermissionUtil.splashRequestPermissions(host);
            StubOneActivity stub = stubForLastRequest();
            ShadowActivity.PermissionsRequest first = answer(stub, PackageManager.PERMISSION_DENIED);
            // The splash request always covers phone state and both storage permissions, in this
            // order.
            assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(first.requestedPermissions));
            // A different request object means the stub asked again after the first denial, rather
            // than finishing.
            assertNotSame("asked again", first, answer(stub, PackageManager.PERMISSION_DENIED));
            // Only the first two runs show the dialog, so the limit is counted across separate
            // requests, not within one stub.
            if (launch < 2) {
                assertTrue(explained("sd卡存储"));
                // Closing the dialog lets the stub finish without opening settings.
                TestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
            }
            assertFinishedWithResult(stub);
        }
        // Counts every dialog shown during the test: one each for runs 0 and 1, none for run 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aSinglePermissionRefusedOffersTheSettings() {
        PerInfo info = new PerInfo();
        // The permission list, display name and cause set here are what the request and its
        // explanation use.
        info.setPers(new String[]{Manifest.permission.READ_PHONE_STATE});
        info.setPerName("电话");
        info.setCauseStr("无法登录");
        PermissionUtil.requestPermissions(host, info);
        StubOneActivity stub = stubForLastRequest();
        answer(stub, PackageManager.PERMISSION_DENIED);
        answer(stub, PackageManager.PERMISSION_DENIED);
        assertTrue(explained("电话"));
        TestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置");
        Intent settings = shadowOf(stub).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this package's details page through a package URI.
        assertEquals("package:" + host.getPackageName(), settings.getDataString());
        // Coming back from settings, even cancelled, ends the request with the same result code.
        shadowOf(stub).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFinishedWithResult(stub);

        // two permissions refused twice: finished without the dialog
        info.setPers(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE});
        PermissionUtil.requestPermissions(host, info);
        stub = stubForLastRequest();
        // Dialogs from the first half stay in the shown list, so the count before answering serves
        // as the baseline.
        int shown = ShadowDialog.getShownDialogs().size();
        answer(stub, PackageManager.PERMISSION_DENIED);
        answer(stub, PackageManager.PERMISSION_DENIED);
        // An unchanged count shows that refusing more than one permission finishes without the
        // explanation dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertFinishedWithResult(stub);
    }
}
