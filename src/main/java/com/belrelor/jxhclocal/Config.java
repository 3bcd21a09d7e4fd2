/*
 * Constants used across the app: the log tag, the page's bridge name, the formats DownlocalSdk
 * skips, the key given to DownlocalSdk.init, and the TapDB switch.
 */
package com.belrelor.jxhclocal;

public class Config {
	public static final boolean OpenSdk = true;
	public static final String TAG = "WTGAME";
	public static final String JsName = "quick";
	public static final String NeglectFormat = "js,css,json,proto";

	public static int[] XXTEA_KEY = new int[]{0x00000000, 0x00000000, 0x00000000, 0x00000000};

	// TAPDB
	public static final boolean OpenTAPDBSdk = true;
}
