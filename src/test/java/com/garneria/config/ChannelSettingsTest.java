/*
 * Builds APKs in the temporary folder and checks how SdkConfigLoader takes the channel, upgrade
 * version, mid and game type from them, and which statistics SDK it then registers. installedFrom
 * wraps each zip as the installed app, so its assets and sourceDir both lead to it, and results
 * are read from the static SdkConfigLoader.config. The second test calls ChannelUtil and
 * ApkChannelParser directly.
 */
package com.garneria.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.belrelor.jxhclocal.TestSupport;
import com.garneria.bgsdk.statistics.ThridStatisticsManager;
import com.garneria.bgsdk.utils.DataUtil;
import com.garneria.channel.ApkChannelParser;
import com.garneria.channel.ChannelUtil;
import com.garneria.channel.GdtChannelSdk;
import com.garneria.channel.KuaiShouChannelSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Channel settings: the sdk_data.xml branches, the APK's zip comment and its META-INF entry. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The zip comment that ChannelUtil reads: channel, its 2-byte length, then the magic. */
    private static String channelComment(String channel) {
        // For 7-3-1-19-0, ten characters, the comment ends with char 10, a zero char and the
        // magic, so the length is stored low byte first.
        return channel + (char) channel.length() + '\0' + "kw9665";
    }

    /** The app as installed from this APK, whose assets are the APK's. */
    private static Application installedFrom(final File apk) throws Exception {
        // An AssetManager made by reflection with the APK added as an asset path, so
        // assets/k9configs files resolve inside the zip.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Application base = RuntimeEnvironment.getApplication();
        // This changes sourceDir on the shared application itself, which ChannelUtil and
        // ApkChannelParser read to find the APK; the change outlives the wrapper.
        base.getApplicationInfo().sourceDir = apk.getPath();
        return new Application() {
            {
                // attachBaseContext is protected, so the anonymous subclass calls it in its
                // initializer; other context calls reach the base.
                attachBaseContext(base);
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private static String settings(String... keysAndValues) {
        StringBuilder xml = new StringBuilder("<config>");
        // Pairs of tag and text; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            xml.append('<').append(keysAndValues[i]).append('>').append(keysAndValues[i + 1])
                    .append("</").append(keysAndValues[i]).append('>');
        }
        return xml.append("</config>").toString();
    }

    @Test
    public void settingsTakeTheChannelFromXmlZipCommentOrMetaInfEntry() throws Exception {
        // useXmlConfig off: channel-upgrade-x-mid from the zip comment; mid 19 is Kuaishou alone
        SdkConfigLoader.load(installedFrom(TestSupport.zip(tmp.newFile("a.apk"), channelComment("7-3-1-19-0"),
                "assets/k9configs/sdk_data.xml", settings("gameId", "5", "gameKey", "k", "openDebug", "true",
                        "useDebugData", "true", "kuaishouAppId", "ks", "kuaishouAppName", "ksn", "gdtAppId", "g", "gdtAppSecret", "gs"),
                "assets/k9configs/debug_data.xml", settings("debugKey", "on"))));
        // The comment gives channel 7, upgrade 3 and mid 19; with no gameType in the xml it is 1.
        assertSettings("7", "3", 19, "1");
        assertEquals(1, ThridStatisticsManager.list.size());
        // Only the Kuaishou SDK is registered for mid 19, though the GDT keys are set too.
        assertEquals(KuaiShouChannelSdk.class, ThridStatisticsManager.list.get(0).getClass());
        // useDebugData true also loads debug_data.xml into DataUtil.
        assertEquals("on", DataUtil.get("debugKey"));

        // daBaoType 2: the parts of META-INF/kw9665_<channel>_<upgrade>_<x>_<mid>; mid 17 is GDT
        SdkConfigLoader.load(installedFrom(TestSupport.zip(tmp.newFile("b.apk"), null,
                "META-INF/kw9665_8_4_x_17", "", "assets/k9configs/sdk_data.xml",
                settings("gameId", "5", "gameKey", "k", "gameType", "2", "useXmlConfig", "false", "daBaoType", "2",
                        "gdtAppId", "g", "gdtAppSecret", "gs"))));
        // With no comment, the entry kw9665_8_4_x_17 gives channel 8, upgrade 4 and mid 17,
        // skipping x; gameType 2 comes from the xml.
        assertSettings("8", "4", 17, "2");
        assertEquals(GdtChannelSdk.class, ThridStatisticsManager.list.get(0).getClass());

        // a two-part comment is padded; no channel at all is 1-1-1-0-0
        SdkConfigLoader.load(installedFrom(TestSupport.zip(tmp.newFile("c.apk"), channelComment("5-6"),
                "assets/k9configs/sdk_data.xml", settings("gameId", "5", "gameKey", "k"))));
        // 5-6 has no mid part, so mid is 0.
        assertSettings("5", "6", 0, "1");
        SdkConfigLoader.load(installedFrom(TestSupport.zip(tmp.newFile("d.apk"), null,
                "assets/k9configs/sdk_data.xml", settings("gameId", "5", "gameKey", "k", "daBaoType", "2"))));
        // daBaoType 2 with no matching META-INF entry falls back to channel 1 and upgrade 1.
        assertSettings("1", "1", 0, "1");
    }

    private static void assertSettings(String channelId, String upgradeVersion, int mid, String gameType) {
        assertEquals(channelId, SdkConfigLoader.config.getChannelId());
        assertEquals(upgradeVersion, SdkConfigLoader.config.getUpgradeVersion());
        assertEquals(mid, SdkConfigLoader.config.getMid());
        assertEquals(gameType, SdkConfigLoader.config.getGameType());
        assertEquals("5", SdkConfigLoader.config.getGameId());
    }

    @Test
    public void zipCommentAndMetaInfEntryRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = tmp.newFile("x.apk");
        context.getApplicationInfo().sourceDir = apk.getPath();

        TestSupport.zip(apk, channelComment("9-2-1-8-0"));
        assertEquals("9-2-1-8-0", ChannelUtil.getChannel(context, "def"));
        TestSupport.zip(apk, "9-2-1-8-0");
        assertEquals("no magic", "def", ChannelUtil.getChannel(context, "def"));
        TestSupport.zip(apk, "\0\0kw9665");
        // A stored length of 0 counts as no channel and gives the default.
        assertEquals("empty comment", "def", ChannelUtil.getChannel(context, "def"));
        // An empty file, too short to hold the magic, gives the default instead of an error.
        context.getApplicationInfo().sourceDir = tmp.newFile("short").getPath();
        assertEquals("shorter than the magic", "def", ChannelUtil.getChannel(context, "def"));

        context.getApplicationInfo().sourceDir = apk.getPath();
        TestSupport.zip(apk, null, "META-INF/MANIFEST.MF", "", "META-INF/kw9665_a_b", "", "META-INF/kw9665_c_d", "");
        // Other entries such as MANIFEST.MF are skipped, the name after the kw9665_ prefix is
        // split on underscores, and the earlier entry wins.
        assertArrayEquals("first entry wins", new String[]{"a", "b"}, ApkChannelParser.getApkChannelParts(context));
        TestSupport.zip(apk, null, "META-INF/kw9665", "");
        // The bare name with nothing after it gives null, not an empty array.
        assertNull("no parts", ApkChannelParser.getApkChannelParts(context));
        TestSupport.zip(apk, null, "classes.dex", "");
        assertNull("no entry", ApkChannelParser.getApkChannelParts(context));
    }
}
