/*
 * Reports app launch, exit, registration and payment to the Gism SDK. Setup happens in init, using
 * appName and appId from the base class and the given channel number. A successful init sets the
 * initialized flag, which gates every later call; login reports nothing, and errors are logged and
 * never rethrown.
 */
package com.garneria.channel;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.garneria.common.utils.CLU;

import java.math.BigDecimal;

/**
 * UC（Gism）统计
 */
public class UcChannel extends AbstractChannelSdk {

	public UcChannel() {
	}

	@Override
	public void init(Application app, final String channelNo) {
		try {
			// Debug mode is switched on before init when CLU.ld is true.
			if (CLU.ld) {
				GismSDK.debug();
			}
			GismSDK.init(GismConfig.newBuilder(app).appName(appName).appID(appId).appChannel(channelNo).build());
			initialized = true;
			Log.i("thridtj_ucSdk", "init succ");
		} catch (Throwable w) {
			initialized = false;
			Log.e("thridtj_ucSdk", "init error：" + w);
			return;
		}
	}

	@Override
	public void onLaunch() {
		if (!initialized) {
			return;
		}
		try {
			GismSDK.onLaunchApp();
			Log.i("thridtj_ucSdk", "launch succ");
		} catch (Exception w) {
			Log.e("thridtj_ucSdk", "launch：" + w);
		}
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void destroy() {
		if (!initialized) {
			return;
		}
		try {
			GismSDK.onExitApp();
			Log.i("thridtj_ucSdk", "destroy succ");
		} catch (Throwable e) {
			Log.e("thridtj_ucSdk", "destroy error：" + e);
		}
	}

	@Override
	public void login(String userId) {
	}

	@Override
	public void regist(String userId) {
		if (!initialized) {
			return;
		}
		try {
			GismSDK.onEvent(GismEventBuilder.onRegisterEvent().registerType("acmesdk").isRegisterSuccess(true).build());
			Log.i("thridtj_ucSdk", "regist succ");
		} catch (Throwable e) {
			Log.e("thridtj_ucSdk", "regist error：" + e);
		}
	}

	@Override
	public void pay(String orderId, String productId,String payFee) {
		if (!initialized) {
			return;
		}
		try {
			// BigDecimal.intValue truncates, so "6.50" is sent as 6; a bad value throws and is
			// only logged.
			int price = new BigDecimal(payFee).intValue();
			GismSDK.onEvent(GismEventBuilder.onPayEvent().payAmount(price).isPaySuccess(true).build());
			Log.i("thridtj_ucSdk", "pay succ");
		} catch (Throwable e) {
			Log.e("thridtj_ucSdk", "pay error：" + e);
		}
	}



}
