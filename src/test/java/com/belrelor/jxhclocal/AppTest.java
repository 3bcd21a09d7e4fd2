/*
 * Checks, under Robolectric, what the manifest's Application sets up at start: xUtils, the game
 * settings, the statistics channels for mid 0 and, with PluginInstalledApp, the stored plugin. It
 * then drives ThridStatisticsManager's fan-out and reads each channel's last log line to see what
 * reached it.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garneria.bgsdk.statistics.IStatistics;
import com.garneria.bgsdk.statistics.ThridStatisticsManager;
import com.garneria.channel.PluginLoader;
import com.garneria.common.utils.CLU;
import com.garneria.config.SdkConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The manifest's Application at start, and the statistics channels that it registers. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startLoadsTheSettingsAndRegistersTheChannelsOfMid() {
        Application app = RuntimeEnvironment.getApplication();
        // The xUtils app is the running Application, so start-up initialised xUtils with it.
        assertSame(app, x.app());
        assertEquals("74", SdkConfigLoader.config.getGameId());
        assertEquals("YOUR_GAME_KEY", SdkConfigLoader.config.getGameKey());
        assertTrue(CLU.ld);
        // mid 0 is every configured channel, in the fan-out's order
        assertEquals(0, SdkConfigLoader.config.getMid());
        List<String> channels = new ArrayList<>();
        for (IStatistics channel : ThridStatisticsManager.list) {
            channels.add(channel.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("ToutiaoChannel", "KuaiShouChannelSdk", "GdtChannelSdk", "UcChannel"), channels);
        // Start-up has already initialised the GDT and UC channels with their configured ids.
        assertEquals("init YOUR_GDT_APP_ID", TestSupport.lastLog("GDTAction"));
        assertEquals("init appName=YOUR_UC_APP_NAME appId=YOUR_UC_APP_ID appChannel=1", TestSupport.lastLog("GismSDK"));
    }

    @Test
    @Config(application = PluginInstalledApp.class)
    public void startReloadsTheStoredPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        // PluginLoader is a singleton, so the plugin loaded at start is visible here.
        PluginLoader loader = PluginLoader.getInstance();
        assertTrue(loader.isPluginLoaded());
        // The plugin's class loader was built from the app's kw9665_oriapk directory, where the
        // stored plugin is kept.
        assertTrue(loader.getPluginClassLoader().toString().contains(app.getDir("kw9665_oriapk", 0).getPath()));
        // The plugin's own resources resolve its layout id, which shows its Resources object was
        // loaded too.
        assertEquals("res/layout/kw_login.xml",
                loader.getPluginResources().getString(com.daltabex.plugin.R.layout.kw_login));
    }

    @Test
    public void statisticsFanOutReachesEveryChannel() {
        ThridStatisticsManager.onLaunch();
        // onLaunch reaches all four channels, each through its own call.
        assertEquals("init aid=YOUR_JRTT_APP_ID channel=1 uriConfig=0 enablePlay=true", TestSupport.lastLog("AppLog"));
        assertEquals("onAppActive", TestSupport.lastLog("TurboAgent"));
        assertEquals("logAction START_APP", TestSupport.lastLog("GDTAction"));
        assertEquals("onLaunchApp", TestSupport.lastLog("GismSDK"));

        ThridStatisticsManager.login("u1");
        assertEquals("login sdk true", TestSupport.lastLog("AppLog"));
        assertEquals("onLogin sdk true", TestSupport.lastLog("GDTAction"));

        ThridStatisticsManager.regist("u1");
        assertEquals("onRegister", TestSupport.lastLog("TurboAgent"));
        assertEquals("onEvent {event=register, registerType=acmesdk, success=true}", TestSupport.lastLog("GismSDK"));

        // Toutiao reports a purchase only on a registration-day pay
        ThridStatisticsManager.isRegistDayPay = false;
        ThridStatisticsManager.pay("o1", "p1", "6.5");
        // AppLog's last line is still the register entry from regist, so no purchase was logged.
        assertEquals("register sdk true", TestSupport.lastLog("AppLog"));
        ThridStatisticsManager.isRegistDayPay = true;
        ThridStatisticsManager.pay("o1", "p1", "6.5");
        // The price 6.5 reaches AppLog, TurboAgent and GismSDK as 6, and GDTAction as 650.
        assertEquals("purchase p1 x1 6¥ true", TestSupport.lastLog("AppLog"));
        assertEquals("onPay 6", TestSupport.lastLog("TurboAgent"));
        assertEquals("onPurchase p1 x1 650CNY true", TestSupport.lastLog("GDTAction"));
        assertEquals("onEvent {event=pay, payAmount=6, success=true}", TestSupport.lastLog("GismSDK"));
        // Put back so that the static flag does not leak into other tests.
        ThridStatisticsManager.isRegistDayPay = false;

        // destroy ends the UC session with onExitApp.
        ThridStatisticsManager.destroy();
        assertEquals("onExitApp", TestSupport.lastLog("GismSDK"));
    }
}
