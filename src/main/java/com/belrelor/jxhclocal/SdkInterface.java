/*
 * Connects MainActivity and JsInterface to DaltaBex. init stores both and has sdkinit register one
 * SdkEventCallback: login, logout and payment results go to JsInterface, payment and login
 * failures as fixed texts, and the exit callback finishes the activity and ends the process. Of
 * the lifecycle hooks only onRestart, onResume, onPause and onDestroy reach DaltaBex; the rest
 * just log. reportRoleData and pay parse JSON strings from the page into TapDB updates and
 * DaltaBex parameter objects.
 */
package com.belrelor.jxhclocal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.SdkEventCallback;
import com.tapdb.sdk.TapDB;

import org.json.JSONObject;

/**
 * Wraps DaltaBex: it turns SDK callbacks into JsInterface calls and turns page JSON into SDK
 * parameter objects.
 */
public class SdkInterface {

	private MainActivity activity = null;
	private JsInterface jsface = null;
	
	/**
	 * With a null act, sdkinit never runs and DaltaBex stays uninitialised.
	 */
	public void init(MainActivity act, JsInterface jinf) {
		Log.d(Config.TAG, "sdk init: ");
		activity = act;
		jsface = jinf;
		if(activity != null)
		{
			// Called from onCreate on the UI thread, so runOnUiThread runs sdkinit immediately
			// rather than later.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					sdkinit();
				}
			});
		}else
		{
			Log.d(Config.TAG, "is no activity");
		}
	}

	public void showTips(String str)
	{
		// Needs init to have set activity; the toast is centred on screen.
		Toast toast = Toast.makeText(activity,str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Tag used only by the init success log; every other log uses Config.TAG.
	 */
	String TAG = "DemoActivity";
	public void sdkinit(){
		DaltaBex.init(activity,new SdkEventCallback() {
			/**
			 * 初始化成功
			 */
			@Override
			public void onInitSuccess() {
				Log.i(TAG, "初始化成功！");

			}

			@Override
			public void onInitFailure(String reason) {

			}

			/**
			 * 登录成功
			 * @param uid  用户id
			 * @param token 用户token
			 */
			@Override
			public void onLoginSuccess(final String uid, final String token) {
				// uid and token pass through unchanged; JsInterface adds the device fields and
				// sets the TapDB user.
				jsface.onLoginSuccess(uid, token);
			}

			/**
			 * 登录失败
			 * @param reason
			 *            错误信息
			 */
			@Override
			public void onLoginFailure(String reason) {
				// The SDK's reason is not passed on; the page gets the same fixed text for every
				// failure.
				jsface.onLoginFailed("登录失败");
			}

			/**
			 * 退出登录
			 */
			@Override
			public void onLogOut() {
				// 0 is the show value the page's onLogout receives.
				jsface.onLogout(0);
			}

			/**
			 * 支付成功
			 */
			@Override
			public void onPaySuccess() {
				jsface.onPaySuccess("支付成功");
			}

			/**
			 * 支付失败
			 * @param reason
			 *            错误信息
			 */
			@Override
			public void onPayFailure(String reason) {
				// As with login failure, reason is dropped and the page gets a fixed text.
				jsface.onPayFailed("支付失败");
			}

			@Override
			public void onExitGame() {
				// System.exit(0) ends the whole process right after finish, so callbacks that
				// finish would schedule, such as onDestroy, need not run.
				activity.finish();
				System.exit(0);
			}
		});
	}

	public void onRestart() {
		Log.d(Config.TAG, "sdk onRestart: ");
		DaltaBex.onReStart();
	}

	public void onStart() {
		Log.d(Config.TAG, "sdk onStart: ");
	}

	public void onResume() {
		Log.d(Config.TAG, "sdk onResume: ");
		DaltaBex.onResume();
	}

	public void onPause() {
		Log.d(Config.TAG, "sdk onPause: ");
		DaltaBex.onPause();
	}

	public void onStop() {
		Log.d(Config.TAG, "sdk onStop: ");
	}

	public void onDestroy() {
		Log.d(Config.TAG, "onDestroy: ");
		DaltaBex.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		Log.d(Config.TAG, "sdk onNewIntent: ");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(Config.TAG, "sdk onConfigurationChanged: ");
	}

	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		Log.d(Config.TAG, "sdk onRequestPermissionsResult: ");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(Config.TAG, "sdk onActivityResult: ");
	}

	public void onSaveInstanceState(Bundle outState) {
		Log.d(Config.TAG, "sdk onSaveInstanceState: ");
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(Config.TAG, "sdk onRestoreInstanceState: ");
	}
	public void sdkExit(){
		// Only opens the SDK's exit UI; the process ends in onExitGame above.
		DaltaBex.showExitUI();
	}
	// 上报角色数据
	public void reportRoleData(String roleInfo) {
		Log.d(Config.TAG, "sdk setRoleInfo: ");
		try {
			JSONObject obj = new JSONObject(roleInfo);
			// behavior picks the action: 1 sets the TapDB name and reports, 2 sets the TapDB level
			// and reports, 3 sets the TapDB level and server only, and any other value does
			// nothing. A missing behavior throws, and the call then does nothing.
			int type = obj.getInt("behavior");
			if (type == 1) {
				if (Config.OpenTAPDBSdk) {
					TapDB.setName(obj.getString("roleName"));
				}
			}else if (type == 3)
			{
				if (Config.OpenTAPDBSdk) {
					// roleLevel is read as a string and parsed, e.g. "12" gives 12; a non-numeric
					// level throws and everything after it is skipped.
					TapDB.setLevel(Integer.parseInt(obj.getString("roleLevel")));
					TapDB.setServer(obj.getString("zoneId"));
				}
			}else if (type == 2) {
				if (Config.OpenTAPDBSdk) {
					TapDB.setLevel(Integer.parseInt(obj.getString("roleLevel")));
				}
			}
			// TapDB updates above are not undone if a field below is missing, e.g. behavior 2,
			// roleLevel "5" and no union sets TapDB level 5 but sends no report.
			if (type == 1 || type == 2) {
				K9GameRoleParams params = new K9GameRoleParams();
				// dataType carries behavior unchanged, so it is only ever 1 or 2 here.
				params.setDataType(type);
				params.setServerName(obj.getString("serverName"));
				params.setServerId(obj.getString("serverId"));
				params.setRoleName(obj.getString("roleName"));
				params.setRoleId(obj.getString("roleId"));
				params.setRoleLevel(obj.getString("roleLevel"));
				// coinNum maps to balance and union to party name; getString needs every key
				// present, but numeric values are accepted and turned into strings.
				params.setBalance(obj.getString("coinNum"));
				params.setVip(obj.getString("vip"));
				params.setPartyName(obj.getString("union"));

				DaltaBex.reportRoleInfo(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A missing field or a non-integer price throws before DaltaBex.pay, and the payment is then
	 * silently dropped.
	 */
	public void pay(String payInfo){
    	try{
			Log.d(Config.TAG, "sdk pay: ");
			JSONObject obj = new JSONObject(payInfo);
			K9GamePayParams params = new K9GamePayParams();
			params.setGameOrderId(obj.getString("orderId"));
			params.setProductName(obj.getString("productName"));
			// Quantity is always 1, whatever the page's JSON holds.
			params.setBuyNum(1);
			params.setPrice(obj.getInt("price"));
			params.setServerName(obj.getString("serverName"));
			params.setServerId(obj.getString("serverId"));
			params.setRoleName(obj.getString("roleName"));
			params.setRoleId(obj.getString("roleId"));
			params.setRoleLevel(obj.getString("roleLevel"));
			params.setVip(obj.getString("vip"));
			// extension is required like the other keys and is copied as-is into the SDK
			// parameters.
			params.setExtension(obj.getString("extension"));
			DaltaBex.pay(params);
		}catch (Exception e)
    	{
    		e.printStackTrace();
		}

	}
}
