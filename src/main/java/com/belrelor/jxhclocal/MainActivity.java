/*
 * Hosts the game page. onCreate sets up DownlocalSdk's WebView with the hosts, folder and key from
 * BuildConfig and Config, exposes a JsInterface to the page, then links it with a SdkInterface and
 * starts TapDB. Later lifecycle and result callbacks are forwarded to SdkInterface, some also to
 * JsInterface or TapDB, and most of them reapply DownlocalSdk.hideBar. The Back key goes to the
 * SDK exit UI instead of closing the activity.
 */
package com.belrelor.jxhclocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.tapdb.sdk.TapDB;
import com.belrelor.downlocal.DownlocalSdk;

public class MainActivity extends Activity {

	/**
	 * Lets the anonymous dialog listeners in endGame reach the activity, since this inside them is
	 * the listener.
	 */
	private MainActivity mActivity = null;
	private JsInterface jsface = null;
	private SdkInterface sdkface = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		jsface = new JsInterface();
		sdkface = new SdkInterface();

		// 初始化API
		DownlocalSdk.hideBar(this);
		DownlocalSdk.keepLight(this);
		DownlocalSdk.setChangeWidth(false);
		// Placed before addJavascriptInterface and getWebView, which work with the WebView that
		// DownlocalSdk provides.
		DownlocalSdk.init(this, BuildConfig.RES_HOST, BuildConfig.GAME_HOST, BuildConfig.CLIENT_HOST, BuildConfig.RES_FOLDER, Config.XXTEA_KEY);

		// 设置JAVA别名与页面交互
		DownlocalSdk.addJavascriptInterface(jsface, Config.JsName);

		// 设置不需要下载及加解密的格式
		DownlocalSdk.setNeglectFormat(Config.NeglectFormat);

		// 初始化
		jsface.init(this, DownlocalSdk.getWebView(), sdkface);
		// Comes after jsface.init because SDK callbacks forward to jsface; on the UI thread
		// runOnUiThread runs at once, so DaltaBex.init happens here, before TapDB.init.
		sdkface.init(this, jsface);
		TapDB.init(this, BuildConfig.TAPDB_APPID, BuildConfig.TAPDB_CHANNEL, "");
    }

    @Override
    protected void onRestart(){
		// Each override forwards before calling super; hideBar is applied again as the activity
		// returns to the foreground.
		sdkface.onRestart();
		DownlocalSdk.hideBar(this);
        super.onRestart();
    }
    
    @Override
    protected void onStart(){
		sdkface.onStart();
		DownlocalSdk.hideBar(this);
		super.onStart();  
    }

	@Override
	protected void onResume(){
		// TapDB hears of resume and stop only while Config.OpenTAPDBSdk is true, the same switch
		// JsInterface and SdkInterface check.
		if(Config.OpenTAPDBSdk)
		{
			TapDB.onResume(this);
		}
		sdkface.onResume();
		// Also runs the page's onResume function; onPause below mirrors this with the page's
		// onPause.
		jsface.onResume();
		DownlocalSdk.hideBar(this);
		super.onResume();
	}
    
    @Override
    protected void onPause(){
		sdkface.onPause();
		jsface.onPause();
        super.onPause();
    }
    
    @Override
    protected void onStop(){
		if(Config.OpenTAPDBSdk)
		{
			TapDB.onStop(this);
		}
		sdkface.onStop();
        super.onStop();  
    }
    
    @Override
    protected void onDestroy(){ 
		sdkface.onDestroy();
		// The SDK is shut down before DownlocalSdk tears down its side.
		DownlocalSdk.onDestroy();
        super.onDestroy();  
    }
    
    @Override    
    protected void onNewIntent(Intent intent) {    
        // Here super runs first, unlike the lifecycle overrides above that forward before calling
        // super.
        super.onNewIntent(intent);
		sdkface.onNewIntent(intent);
		DownlocalSdk.hideBar(this);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);   
		sdkface.onConfigurationChanged(newConfig);
		DownlocalSdk.hideBar(this);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		sdkface.onRequestPermissionsResult(requestCode, permissions, grantResults);
		DownlocalSdk.hideBar(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		sdkface.onActivityResult(requestCode, resultCode, data);
		DownlocalSdk.hideBar(this);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);  
	   // SdkInterface only logs this, so nothing is written to outState beyond what super saves.
	   sdkface.onSaveInstanceState(outState);
    }  
  
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
       super.onRestoreInstanceState(savedInstanceState);
	   sdkface.onRestoreInstanceState(savedInstanceState);
	   DownlocalSdk.hideBar(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
			// Back is consumed, so it never finishes the activity by itself; only the SDK exit flow
			// can.
			case KeyEvent.KEYCODE_BACK:
				Log.d(Config.TAG, "onKeyDown: KEYCODE_BACK = 4");
				jsface.onBackPressed();
				return true;
    	}
       	// Other keys return false without super.onKeyDown, so Activity's default key handling is
       	// skipped for them.
       	return false;
    }
    /**
	 * 关闭游戏对话框选择
	 */
	public void endGame(){
		// Confirming opens the SDK exit UI rather than finishing here; in the shown code the
		// process ends in SdkInterface's onExitGame callback.
		new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sdkface.sdkExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Both the cancel button and a back-dismiss reapply hideBar, in case the dialog
				// brought the bars back.
				DownlocalSdk.hideBar(mActivity);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DownlocalSdk.hideBar(mActivity);
			}
		}).show();
	}
}
