/*
 * Holds the shared placeholder string for device values that cannot be read.
 */
package com.garneria.common.constant;

/**
 * 字符串常量
 */
public class StrCs {

    public static final String UNKNOW = "unknown";
}
