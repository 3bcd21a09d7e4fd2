/*
 * Calls DeviceUtil.init as App does, with a listener that counts OAID callbacks, then reads
 * deviceMsg. The first test clears the SharedPreferences cache between steps so each init works
 * device_id out again. It adds the sources one at a time: first the MD5 of the UTDID, then the
 * Android ID, then the IMEI. The second test shows that a stored device_id is kept when the
 * Android ID changes, and that onApplicationReInit rebuilds deviceMsg from the cache.
 */
package com.garneria.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garneria.common.constant.StrCs;
import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.MD5;
import com.ut.device.UTDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Device info: the unique id's fallbacks, the id kept once stored, and the JSON cache. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String init() {
        final List<String> oaids = new ArrayList<>();
        DeviceUtil.init(app, new OaidListener() {
            @Override
            public void OnGet(String oaid) {
                oaids.add(oaid);
            }
        });
        // The count is checked as soon as init returns, so the callback must already have fired
        // exactly once.
        assertEquals("the OAID step ends once, at once without its library", 1, oaids.size());
        return DeviceUtil.deviceMsg.device_id;
    }

    @Test
    public void uniqueIdFallsBackFromImeiToAndroidIdToUtdid() {
        assertEquals(MD5.getStringMd5(UTDevice.getUtdid(app)), init());
        // With no Android ID set, androidid holds the UNKNOW marker.
        assertEquals(StrCs.UNKNOW, DeviceUtil.deviceMsg.androidid);

        // Without clearing the cache, the id stored by the previous init would be kept and the new
        // source ignored.
        SPDeviceCacheUtil.getSP().edit().clear().commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", init());

        SPDeviceCacheUtil.getSP().edit().clear().commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The IMEI needs READ_PHONE_STATE, granted just above; it then takes precedence over the
        // Android ID.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "860000000000001");
        assertEquals("860000000000001", init());
    }

    @Test
    public void theFirstIdIsKeptAndTheInfoCached() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        assertEquals("first", init());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "second");
        assertEquals("first", init());
        // androidid is read again on every init, even though device_id stays at the stored value.
        assertEquals("second", DeviceUtil.deviceMsg.androidid);

        // a restart restores the cached info (stored as Base64 JSON)
        DeviceMsg before = DeviceUtil.deviceMsg;
        DeviceUtil.onApplicationReInit(app);
        // A new DeviceMsg object shows the info was rebuilt from the cache, not kept in memory.
        assertNotSame(before, DeviceUtil.deviceMsg);
        assertEquals("first", DeviceUtil.deviceMsg.device_id);
        assertEquals(app.getPackageName(), DeviceUtil.deviceMsg.app_pkg_name);
        assertTrue(DeviceUtil.getDeviceInfoJsonStr().contains("\"device_id\":\"first\""));
    }
}
