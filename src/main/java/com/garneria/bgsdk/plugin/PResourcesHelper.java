/*
 * Gives static access to the plugin's Resources from PluginLoader. getPluginDrawable catches any
 * lookup error and returns null, while get lets errors propagate.
 */
package com.garneria.bgsdk.plugin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.garneria.channel.PluginLoader;

public class PResourcesHelper {

    public static Drawable getPluginDrawable(int id) {
        Drawable dw = null;
        try {
            dw = PluginLoader.getInstance().getPluginResources().getDrawable(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dw;
    }

    public static Resources get() {
        return PluginLoader.getInstance().getPluginResources();
    }
}
