/*
 * Reads a flat XML config from assets into a key/value map with a pull parser. It closes the
 * stream in every case and returns null on any failure.
 */
package com.garneria.common.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class XmlParseUtil {
    private static final String TAG = XmlParseUtil.class.getSimpleName();

    /**
     * 读取assets下的配置xml：根节点下每个子节点的名称为key，文本为value。读取失败返回null
     */
    public static Map<String, String> parseAssetsSdkXml(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            Map<String, String> map = new HashMap<>();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Depth 2 is a direct child of the root, so a root holding a gameId element with
                // text 74 gives gameId=74. Deeper elements are skipped.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    String key = parser.getName();
                    // nextText fails on an element with nested children, and that aborts the whole
                    // parse. A repeated name keeps its last value.
                    map.put(key, parser.nextText().trim());
                }
                event = parser.next();
            }
            return map;
        } catch (Exception e) {
            Log.w(TAG, "parseAssetsSdkXml: " + assetPath, e);
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }
}
