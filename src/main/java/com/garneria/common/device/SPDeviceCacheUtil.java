/*
 * Persists the device snapshot as Base64-encoded Gson JSON in a private SharedPreferences file.
 * DeviceUtil also uses this file to store the unique device id directly under its own key.
 */
package com.garneria.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CommonUtils;

/**
 * 设备信息 -- sp缓存
 */
class SPDeviceCacheUtil {

    private static final String SP_NAME = "deviceMsg_sp";
    private static final String KEY_INFO = "deviceMsgJsonStr";

    public static SharedPreferences getSP() {
        return AppContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static void putDeviceMsg(DeviceMsg deviceMsg) {
        getSP().edit().putString(KEY_INFO, CommonUtils.strBase64Encode(new Gson().toJson(deviceMsg))).apply();
    }

    static DeviceMsg getDeviceMsg() {
        String encodedDeviceMsg = getSP().getString(KEY_INFO, null);
        // A missing or empty cache yields a new DeviceMsg with only the Build fields and the empty
        // oaid set.
        if (TextUtils.isEmpty(encodedDeviceMsg)) {
            return new DeviceMsg();
        } else {
            return new Gson().fromJson(CommonUtils.strBase64Decode(encodedDeviceMsg), DeviceMsg.class);
        }
    }
}
