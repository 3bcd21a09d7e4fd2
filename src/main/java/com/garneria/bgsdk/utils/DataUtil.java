/*
 * Holds a shared, publicly assignable key-value map. Callers should check noData first, because
 * get dereferences the map and throws NullPointerException while it is null.
 */
package com.garneria.bgsdk.utils;

import java.util.Map;

public class DataUtil {
    public static Map<String, String> dataMap;

    public static boolean noData() {
        return null == dataMap;
    }

    public static String get(String key) {
        return dataMap.get(key);
    }
}
