/*
 * Builds the parameter map for server requests. The constructor seeds app, time, random, channel
 * and game-type fields from SdkConfigLoader.config, and callers chain addParam, addDeviceInfo,
 * addSign and buildParams. TreeMap keeps the keys sorted, and putting an existing key replaces its
 * value.
 */
package com.garneria.channel;

import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.CommonUtils;
import com.garneria.config.SdkConfigLoader;

import java.util.TreeMap;

public class SignedRequestBuilder {

    protected TreeMap<String, String> params;

    public SignedRequestBuilder(String tag) {

        params = new TreeMap<>();
        params.put("appid", SdkConfigLoader.config.getGameId());
        // The timestamp is in whole seconds: 12345678 ms becomes "12345".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("randnum", String.valueOf(CommonUtils.randomSixNumber()));
        params.put("pid", SdkConfigLoader.config.getChannelId());
        params.put("system", "1");
        params.put("game_type", SdkConfigLoader.config.getGameType());//游戏类型标识
    }


    public SignedRequestBuilder addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * computeSign runs once, at this call, so it sees only entries already present; fields added
     * later, such as those from buildParams, are not part of it.
     */
    public SignedRequestBuilder addSign() {
        this.params.put("sign", computeSign());
        return this;
    }

    public SignedRequestBuilder addDeviceInfo() {
        this.params.put("device_info", DeviceUtil.getDeviceInfoJsonStr());
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, and repeats the device and SDK-version puts on
     * each call.
     */
    public TreeMap<String, String> buildParams() {

        this.params.put("app_pkg_name", DeviceUtil.deviceMsg.app_pkg_name);
        this.params.put("imei", DeviceUtil.deviceMsg.imei1);
        this.params.put("device_id", DeviceUtil.deviceMsg.device_id);
        this.params.put("oaid", DeviceUtil.deviceMsg.oaid);
        this.params.put("sdkver", SdkConfigLoader.config.getSdkPluginVersion());

        return this.params;
    }

    public String computeSign() {
        //默认返回空签名
        return "";
    }
}
