/*
 * Holds the SDK's log tag constant.
 */
package com.garneria.config;

/**
 * SDK常量
 */
public class SdkConstants {
	public static final String TAG = "K9Sdk";
}
