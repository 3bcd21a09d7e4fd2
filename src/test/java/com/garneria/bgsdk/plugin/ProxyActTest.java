/*
 * Runs with PluginInstalledApp, so the plugin archive is in place when App's onCreate loads it.
 * The first test opens ProxyLightAct with fragment type 1. It checks that the screen hands out the
 * very Resources, AssetManager and ClassLoader that PluginLoader holds, and that the plugin's
 * login fragment and views are inflated. It also checks that ProxyAct.cacheFgmtType records the
 * shown type, so a second copy of the screen closes itself. The second test checks that
 * KWSdkDownloadService returns plugin-built updater and manager objects, and that the service has
 * been started.
 */
package com.garneria.bgsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.belrelor.jxhclocal.PluginInstalledApp;
import com.belrelor.jxhclocal.TestSupport;
import com.garneria.bgsdk.interf.IGameUpdater;
import com.garneria.bgsdk.service.KWSdkDownloadService;
import com.garneria.channel.PluginLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Plugin hosting: the plugin's screens, resources and classes, its download service, its activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginInstalledApp.class)
public class ProxyActTest {

    @Test
    public void proxyShowsThePluginFragmentWithThePluginsResources() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // KEY_FGMT_TYPE chooses which plugin fragment the proxy shows; type 1 is expected to be
        // the login fragment.
        Intent intent = new Intent(app, ProxyLightAct.class).putExtra(ProxyAct.KEY_FGMT_TYPE, 1);
        ActivityController<ProxyLightAct> shown = Robolectric.buildActivity(ProxyLightAct.class, intent).setup();
        ProxyLightAct screen = shown.get();
        PluginLoader plugin = PluginLoader.getInstance();
        // assertSame, not assertEquals: ids from the plugin's R class only resolve against the
        // loader's own Resources instance.
        assertSame(plugin.getPluginResources(), screen.getResources());
        // PResourcesHelper.get exposes that same instance, so code outside the activity reads
        // plugin resources too.
        assertSame(plugin.getPluginResources(), PResourcesHelper.get());
        assertSame(plugin.getPluginAssets(), screen.getAssets());
        // With the plugin class loader, the fragment class below can come from the plugin archive
        // and be checked by name only.
        assertSame(plugin.getPluginClassLoader(), screen.getClassLoader());
        assertEquals("com.daltabex.plugin.fgmt.LoginFgmt",
                screen.getSupportFragmentManager().findFragmentById(ProxyAct.ID).getClass().getName());
        // This id belongs to the plugin's R class, so finding the view proves the layout was
        // inflated with plugin resources.
        assertNotNull(screen.findViewById(com.daltabex.plugin.R.id.kw_login_btn));
        assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains("登录"));
        // An id the plugin lacks gives null rather than throwing.
        assertNull("no such drawable in the plugin", PResourcesHelper.getPluginDrawable(0x7f7f7f7f));

        // the same screen again while it shows, or a recreated one, closes itself
        ActivityController<ProxyAct> duplicate = Robolectric.buildActivity(ProxyAct.class, intent).setup();
        // While type 1 is cached, a new proxy for the same type finishes inside its own create.
        assertTrue(duplicate.get().isFinishing());
        duplicate.destroy();
        // Destroying the duplicate leaves the cache untouched; only the destroy of the shown
        // screen resets it to 0.
        assertEquals(1, ProxyAct.cacheFgmtType);
        shown.destroy();
        assertEquals(0, ProxyAct.cacheFgmtType);
        // A create with a non-null saved state, as after recreation, also finishes at once, even
        // though the cache is now 0.
        assertTrue(Robolectric.buildActivity(ProxyAct.class, intent).create(new Bundle()).get().isFinishing());
    }

    @Test
    public void downloadServiceHandsOutThePluginsUpdaterAndManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The class is checked by name, because it is loaded through the plugin class loader and
        // has no compile-time type here.
        IGameUpdater updater = KWSdkDownloadService.getGameUpdater();
        assertEquals("com.daltabex.plugin.download.GameUpdater", updater.getClass().getName());
        // A second call returns the same updater rather than building a new one.
        assertSame(updater, KWSdkDownloadService.getGameUpdater());
        assertEquals(KWSdkDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("com.daltabex.plugin.download.DownloadManager", KWSdkDownloadService.getDownloadManager().getClass().getName());
        Robolectric.buildService(KWSdkDownloadService.class).create().destroy();
        // Destroying the service is expected to stop every download, which shows up as the newest
        // log line under that tag.
        assertEquals("stopAllDownload", TestSupport.lastLog("DownloadManager"));

        // the activities that the plugin starts are declared
        for (Class<?> declared : new Class<?>[]{NorAct1.class, NorAct2.class, ProxyAct.class, ProxyLightAct.class}) {
            // getActivityInfo throws for a component missing from the manifest, so any undeclared
            // class fails the loop.
            assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, declared), 0));
        }
    }
}
