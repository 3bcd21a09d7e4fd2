/*
 * Bridges the game page and the native side in both directions. MainActivity registers it with the
 * page under Config.JsName. The @JavascriptInterface methods are called by page script and hand
 * work to DaltaBex or SdkInterface on the UI thread. The other public methods are called by
 * SdkInterface or MainActivity and run same-named global functions in the page through
 * evaluateJavascript. init must run first: until it stores the activity, WebView and SdkInterface,
 * page events are dropped by their null checks, and the page-called methods have no activity to
 * post to.
 */
package com.belrelor.jxhclocal;

import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garneria.gamesdk.out.DaltaBex;
import com.tapdb.sdk.TapDB;
import com.belrelor.downlocal.WebView;

import org.json.JSONObject;

public class JsInterface {

	private String userAccount = null;
	private WebView webview = null;
	private MainActivity activity = null;
	private SdkInterface sdkface = null;

	/**
	 * MainActivity calls this after DownlocalSdk.init, because the WebView passed in comes from
	 * DownlocalSdk.getWebView.
	 */
	public void init(MainActivity mainactivity, WebView nwebview, SdkInterface nsdkface) {
		Log.d(Config.TAG, "initJsInterface: start");
		activity = mainactivity;
		webview = nwebview;
		sdkface = nsdkface;
	}

	// 以下为sdk调用js代码
	// ---------------------------------------------------------------------------

	public void onLoginSuccess(String userID, String token) {
		Log.d(Config.TAG, "js onLoginSuccess: 登录成功");
		JSONObject param = new JSONObject();
		try {
			// Tags TapDB with the SDK user id before the page callback is queued; the guard is the
			// compile-time switch in Config.
			if(Config.OpenTAPDBSdk)
			{
				TapDB.setUser(userID);
			}
			// Device brand, model and Android release travel with the credentials, e.g.
			// {"brand":"B","model":"M","version":"13","userid":"u1","token":"t1"} as one string.
			param.put("brand", Build.BRAND);
			param.put("model", Build.MODEL);
			param.put("version", Build.VERSION.RELEASE);
			param.put("userid", userID);
			param.put("token", token);
			final String loginInfo = param.toString();
			Log.d(Config.TAG, "onLoginSuccess: 角色信息" + loginInfo);
			// Before init the event is silently dropped; the script call is posted to the UI
			// thread because SDK callbacks are not guaranteed to arrive there.
			if (activity != null && webview != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// pass the JSON as an escaped JS string literal
						webview.evaluateJavascript("javascript:onLoginSuccess(" + JSONObject.quote(loginInfo) + ")", null);
					}
				});
			}
		} catch (Exception e) {
			// Any failure while building the JSON skips the page callback entirely; the page is
			// not told.
			Log.e(Config.TAG, "js onLoginSuccess: "+e );
			e.printStackTrace();
		}
	}

	public void onLoginFailed(final String info) {
		Log.d(Config.TAG, "js onLoginFailed: 登录失败");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// quote turns info into one JS string literal, e.g. a"b becomes "a\"b", so
					// quotes in the text cannot break the call.
					webview.evaluateJavascript("javascript:onLoginFailed(" + JSONObject.quote(info) + ")", null);
				}
			});
		}
	}

	public void onLogout(final int show) {
		Log.d(Config.TAG, "js onLogout: 退出登录");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// show is an int and goes in as a bare number, e.g. onLogout(0) for the value
					// SdkInterface sends.
					webview.evaluateJavascript("javascript:onLogout(" + show + ")", null);
				}
			});
		}
	}
	public void onSwitchAccountSuccess(String userID, String sessionid) {
		Log.d(Config.TAG, "js onSwitchAccountSuccess: 切换账号成功");
		JSONObject param = new JSONObject();
		try {
			if(Config.OpenTAPDBSdk)
			{
				TapDB.setUser(userID);
			}

			// Unlike onLoginSuccess, only userid and sessionid are sent, without device fields.
			param.put("userid", userID);
			param.put("sessionid", sessionid);
			final String accountInfo = param.toString();
			if (activity != null && webview != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webview.evaluateJavascript("javascript:onSwitchAccountSuccess(" + JSONObject.quote(accountInfo) + ")", null);
					}
				});
			}
		} catch (Exception e) {
			Log.e(Config.TAG, "js onSwitchAccountSuccess: ", e);
		}
	}

	public void onSwitchAccountFailed(final String info) {
		Log.d(Config.TAG, "js onSwitchAccountFailed: 切换账号失败");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onSwitchAccountFailed(" + JSONObject.quote(info) + ")", null);
				}
			});
		}
	}

	/**
	 * The page function takes no argument here, unlike the failure variant.
	 */
	public void onSwitchAccountCancel() {
		Log.d(Config.TAG, "js onSwitchAccountCancel: 取消切换账号");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onSwitchAccountCancel()", null);
				}
			});
		}
	}

	public void onPaySuccess(final String info) {
		Log.d(Config.TAG, "js onPaySuccess: 支付成功");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onPaySuccess(" + JSONObject.quote(info) + ")", null);
				}
			});
		}
	}

	public void onPayFailed(final String info) {
		Log.d(Config.TAG, "js onPayFailed: 支付失败");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onPayFailed(" + JSONObject.quote(info) + ")", null);
				}
			});
		}
	}

	public void onPayCancel(final String info) {
		Log.d(Config.TAG, "js onPayCancel: 支付取消");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onPayCancel(" + JSONObject.quote(info) + ")", null);
				}
			});
		}
	}

	/**
	 * Reached from MainActivity.onKeyDown, which already runs on the UI thread, so the exit UI is
	 * shown without a post; before init nothing happens.
	 */
	public void onBackPressed() {
		if (activity != null && webview != null) {
			DaltaBex.showExitUI();
		}
	}

	/**
	 * Each lifecycle method below calls the same-named page function with no arguments;
	 * MainActivity forwards onResume and onPause.
	 */
	public void onStart() {
		Log.d(Config.TAG, "js onStart: ");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onStart()", null);
				}
			});
		}
	}

	public void onRestart() {
		Log.d(Config.TAG, "js onRestart: ");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onRestart()", null);
				}
			});
		}
	}

	public void onPause() {
		Log.d(Config.TAG, "js onPause: ");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onPause()", null);
				}
			});
		}
	}

	public void onResume() {
		Log.d(Config.TAG, "js onResume: ");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onResume()",null);
				}
			});
		}
	}



	// 以下为Js调用SDK代码
	// -----------------------------------------------------------------------------------------------
	@JavascriptInterface
	public void setAccount(String userName) {
		// One JsInterface is registered, so this value persists across the page's calls until it
		// sets another.
		userAccount = userName;
	}
	@JavascriptInterface
	public String checkAccount(String userName) {
		// Answers the string "true" for every name without looking at the argument.
		return "true";
	}
	@JavascriptInterface
	public void exit() {
		Log.d(Config.TAG, "exit: 退出接口");
		// Bridge methods are invoked on a WebView background thread, so SDK work is posted to the
		// UI thread; activity must already be set by init.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DaltaBex.showExitUI();

			}
		});
	}
	@JavascriptInterface
	public void login() {
		Log.d(Config.TAG, "login: 登录接口");
		// Nothing is returned to the page; the result comes back through the SdkEventCallback
		// registered in SdkInterface.sdkinit.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(Config.TAG, "login:okok");
				DaltaBex.login();
			}
		});
	}
	@JavascriptInterface
	public void switchAccount() {
		Log.d(Config.TAG, "switchAccount: 切换账号");
		// Issues the same DaltaBex.login call as login; no separate switch-account call is made
		// here.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(Config.TAG, "switchAccount:okok");
				DaltaBex.login();
			}
		});
	}

	@JavascriptInterface
	public void logout() {
		Log.d(Config.TAG, "logout: 登出接口");
		// DaltaBex names the call loginOut; the SDK's onLogOut callback in SdkInterface is what
		// notifies the page.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				DaltaBex.loginOut();
			}
		});
	}

	@JavascriptInterface
	public void reportRoleData(final String roleInfo) {
		Log.d(Config.TAG, "reportRoleData: 上报角色数据 "+roleInfo);
		// roleInfo stays the page's raw JSON string; parsing and field checks happen in
		// SdkInterface.reportRoleData on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				sdkface.reportRoleData(roleInfo);
			}
		});
	}

	@JavascriptInterface
	public void pay(final String payInfo) {
		Log.d(Config.TAG, "pay: 定额支付 payInfo = "+payInfo);
		// payInfo is parsed only in SdkInterface.pay, so a malformed string fails there, not here.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				sdkface.pay(payInfo);
			}
		});
	}
}
