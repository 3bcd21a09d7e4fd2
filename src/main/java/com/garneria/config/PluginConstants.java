/*
 * Holds one shared default code, a public mutable int set to -11.
 */
package com.garneria.config;

/**
 * SDK常量
 */
public class PluginConstants {
	public static int DEFAULT_CODE = -11;
}
