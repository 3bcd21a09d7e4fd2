/*
 * Plain data holder for one snapshot of device and app identifiers, filled field by field by
 * DeviceUtil and serialized with Gson for the cache and JSON output.
 */
package com.garneria.common.device;

import android.os.Build;

public class DeviceMsg {
    /**
     * Raw MAC string as read; mac holds its MD5 form.
     */
    public String ori_mac;
    public String mac;
    public String imei1;
    public String imei2;
    public String meid;
    public String androidid;
    // 设备唯一id
    public String device_id;
    public int appVersionCode;
    public String appVersionName;
    public String appName;
    /**
     * These three are filled from Build when the object is constructed, so no init call is needed
     * for them.
     */
    public String phoneCompany = Build.MANUFACTURER;
    public String phoneType = Build.MODEL;
    public String androidSystemVersion = Build.VERSION.RELEASE;
    /**
     * Starts empty rather than null; DeviceUtil replaces it only with a non-empty OAID.
     */
    public String oaid = "";
    public String app_pkg_name;

    @Override
    public String toString() {
        // Lists every field, with string values quoted; used when logging the snapshot before it
        // is cached.
        return "DeviceMsg{" +
                "ori_mac='" + ori_mac + '\'' +
                ", mac='" + mac + '\'' +
                ", imei1='" + imei1 + '\'' +
                ", imei2='" + imei2 + '\'' +
                ", meid='" + meid + '\'' +
                ", androidid='" + androidid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", appVersionName='" + appVersionName + '\'' +
                ", appName='" + appName + '\'' +
                ", phoneCompany='" + phoneCompany + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", androidSystemVersion='" + androidSystemVersion + '\'' +
                ", oaid='" + oaid + '\'' +
                ", app_pkg_name='" + app_pkg_name + '\'' +
                '}';
    }
}
