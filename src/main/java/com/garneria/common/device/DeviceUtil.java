/*
 * Collects device and app identifiers into the shared static deviceMsg, derives a stable device id
 * and caches the result in SharedPreferences. init reads the package name, MAC, Android ID,
 * IMEI/MEID and package info synchronously, then starts an OAIDUtil lookup. Its callback fills the
 * OAID, picks or restores the device id, stores the snapshot and finally calls the caller's
 * listener. onApplicationReInit instead replaces deviceMsg with the cached snapshot. Callers
 * should wait for the listener before reading device_id or oaid, since both are set only in that
 * callback.
 */
package com.garneria.common.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garneria.common.constant.StrCs;
import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.MD5;
import com.ut.device.UTDevice;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceUtil {

    public static final String KEY_UNIQUEID = "local6DeviceUniqueId";
    private static final String TAG = DeviceUtil.class.getSimpleName();
    /**
     * Shared mutable snapshot; init changes it in place, while onApplicationReInit swaps in a new
     * instance from the cache.
     */
    public static DeviceMsg deviceMsg = new DeviceMsg();

    /**
     * True for null, empty or the placeholder, so values already replaced by the placeholder count
     * as missing in fallback chains.
     */
    public static boolean emptyOrUnknow(String info) {
        return TextUtils.isEmpty(info) || StrCs.UNKNOW.equals(info);
    }

    /**
     * 获得本机MAC
     */
    public static String getMac(Context context) {
        String str = "";
        try {
            // From API 23 the MAC is read from the wlan0 network interface; earlier versions ask
            // WifiManager.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface next = networkInterfaces.nextElement();
                    byte[] hardwareAddress = next.getHardwareAddress();
                    if (!(hardwareAddress == null || hardwareAddress.length == 0)) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // Each byte becomes two uppercase hex digits and a colon, e.g. bytes
                            // 0A 1B give "0A:1B:" before the trailing colon is removed.
                            sb.append(String.format("%02X:", b));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        // Every interface is formatted, but only wlan0 is kept; if it is absent
                        // the result stays empty and becomes the placeholder.
                        if (next.getName().equals("wlan0")) {
                            str = sb.toString();
                        }
                    }
                }
            } else {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    str = wifiManager.getConnectionInfo().getMacAddress();
                }
            }

        } catch (Exception e) {
            Log.w(TAG, "getMac: ", e);
        }
        // Any failure or empty value yields the placeholder, so the result is never empty.
        if (TextUtils.isEmpty(str)) {
            str = StrCs.UNKNOW;
        }
        return str.trim();
    }

    /**
     * 获得ANDROID ID，唯一标识设备
     */
    public static String getAndroidId(Context context) {
        String androidid = "";
        try {
            androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w(TAG, "getAndroidId: ", e);
        }
        if (TextUtils.isEmpty(androidid)) {
            androidid = StrCs.UNKNOW;
        }
        return androidid.trim();
    }

    private static void initImeiMsg(Context context) {
        String imei1 = "";
        String imei2 = "";
        String meid = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Tries getImei for slots 0 and 1 on API 26+, then getDeviceId per slot on API 23+
                // if slot 0 is still missing, then the single-slot getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei1 = tm.getImei(0);
                    imei2 = tm.getImei(1);
                    meid = tm.getMeid();
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(emptyOrUnknow(imei1)) {
                        imei1 = tm.getDeviceId(0);
                        imei2 = tm.getDeviceId(1);
                    }
                }
                if(emptyOrUnknow(imei1)) {
                    imei1 = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            // Exceptions, such as a SecurityException when phone permission is absent, are logged,
            // and whatever was read so far is stored; values may be null.
            Log.w(TAG, "initImeiMsg: ", e);
        }
        deviceMsg.imei1 = imei1;
        deviceMsg.imei2 = imei2;
        deviceMsg.meid = meid;
    }

    /**
     * 重新初始化时从缓存恢复设备信息
     */
    public static void onApplicationReInit(Application application) {
        // Nothing is recollected here; device_id and oaid come only from what the last completed
        // init cached.
        OAIDUtil.onApplicationInit(application);
        // Gives a fresh DeviceMsg without identifiers if nothing was cached.
        deviceMsg = SPDeviceCacheUtil.getDeviceMsg();
    }

    public static void init(Context context, final OaidListener oaidListener) {
        deviceMsg.app_pkg_name = context.getPackageName();
        deviceMsg.ori_mac = getMac(context);
        // The MD5 of the placeholder is stored when no MAC could be read.
        deviceMsg.mac = MD5.getStringMd5(deviceMsg.ori_mac);
        deviceMsg.androidid = getAndroidId(context);
        initImeiMsg(context);
        // Package lookup failures leave the version and name fields at their defaults (0 and
        // null).
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            String appname = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            deviceMsg.appVersionCode = versionCode;
            deviceMsg.appVersionName = version;
            deviceMsg.appName = appname;
        } catch (Exception e) {
            Log.w(TAG, "init PackageInfo", e);
        }
        // Everything that depends on the OAID runs in this callback, which OAIDUtil delivers at
        // most once.
        OAIDUtil oaidHelper = new OAIDUtil(new OaidListener() {
            @Override
            public void OnGet(String oaid) {
                CLU.i(TAG, "oaid:" + oaid);
                // An empty result keeps the earlier oaid, which is "" on a first init.
                if (!TextUtils.isEmpty(oaid)) {
                    deviceMsg.oaid = oaid;
                }
                // The unique id must be chosen before caching so that the stored snapshot includes
                // device_id.
                initDeviceUniqueId();
                cacheInfo();
                // The caller's listener must be non-null; it receives the raw value, which may be
                // null or empty.
                oaidListener.OnGet(oaid);
            }
        });
        oaidHelper.initOaid(context);
    }

    /**
     * Returns the first id ever chosen on this install: once it is stored under KEY_UNIQUEID, it
     * wins over any newly read identifier.
     */
    private static void initDeviceUniqueId() {
        String deviceUniqueIdFromSP = SPDeviceCacheUtil.getSP().getString(KEY_UNIQUEID, "");
        if(!TextUtils.isEmpty(deviceUniqueIdFromSP)) {
            deviceMsg.device_id = deviceUniqueIdFromSP;
            CLU.w(TAG, "使用缓存的DeviceUniqueId：" + deviceUniqueIdFromSP);
            return;
        }
        // 依次回退：imei1 -> oaid -> androidid -> utdid
        String deviceUniqueId = deviceMsg.imei1;
        if(emptyOrUnknow(deviceUniqueId)) {
            deviceUniqueId = deviceMsg.oaid;
        }
        if(emptyOrUnknow(deviceUniqueId)) {
            deviceUniqueId = deviceMsg.androidid;
        }
        if(emptyOrUnknow(deviceUniqueId)) {
            // Only the utdid fallback is hashed; imei1, oaid and androidid are used as read.
            deviceUniqueId = MD5.getStringMd5(UTDevice.getUtdid(AppContext.getContext()));
        }
        if(emptyOrUnknow(deviceUniqueId)) {
            // Even the placeholder is persisted, so a device that yields no id keeps it on later
            // runs.
            deviceUniqueId = StrCs.UNKNOW;
        }
        deviceMsg.device_id = deviceUniqueId;
        CLU.i(TAG, "首次的DeviceUniqueId：" + deviceUniqueId);
        SPDeviceCacheUtil.getSP().edit().putString(KEY_UNIQUEID, deviceUniqueId).apply();
    }

    private static void cacheInfo() {
        CLU.i(TAG, "DeviceMsg：" + deviceMsg.toString());
        SPDeviceCacheUtil.putDeviceMsg(deviceMsg);
    }

    public static String getDeviceInfoJsonStr() {
        // Serializes the current snapshot, including raw identifiers, with field names as the JSON
        // keys.
        return new Gson().toJson(deviceMsg);
    }

}
