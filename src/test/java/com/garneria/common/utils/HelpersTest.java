/*
 * Calls the plugin's static helpers directly under Robolectric and checks their results: money
 * arithmetic on decimal text, MD5, JSON, Base64, phone and clipboard helpers, file and stream I/O,
 * the alert dialog, web view settings, the fast-click guard and stored settings. Only the rule's
 * temporary folder, made afresh for each test, and the Robolectric application are shared.
 */
package com.garneria.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;

import com.belrelor.jxhclocal.TestSupport;
import com.garneria.bgsdk.plugin.NorAct2;
import com.garneria.bgsdk.plugin.ParamsBuilder;
import com.garneria.common.dialog.AlertView;
import com.garneria.common.enums.OnceState;
import com.garneria.common.view.OkWebView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The helpers that the plugin calls. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The MD5 of abc; the string, file, stream and raw-digest paths must all produce it.
     */
    private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pricesAreRoundedHalfUpToCents() {
        // Rounding is half-up to two places: 10.338955 becomes 10.34, and 10.1 is padded to 10.10.
        assertEquals("10.34", PriceUtil.format2String("10.338955"));
        assertEquals("10.10", PriceUtil.format2String("10.1"));
        // A double holding 1.005 sits just below it, so 1.01 shows the half cent rounding up on
        // the decimal value; a delta of 0 demands an exact match.
        assertEquals(1.01, PriceUtil.format2Double("1.005"), 0);
        assertEquals("1.01", PriceUtil.add("1.005", "0"));
        assertEquals("3.77", PriceUtil.subtract("5", "1.235"));
        assertEquals(-2, PriceUtil.subtractInt(5, 7));
        assertEquals("4.50", PriceUtil.multiply("1.5", "3"));
        assertEquals("3.33", PriceUtil.divide("10", "3"));
        // Fen are hundredths of a yuan: 1999 gives 19.99, and 5 gives 0.05 with its zeros kept.
        assertEquals("19.99", PriceUtil.fenToYuan("1999"));
        assertEquals("0.05", PriceUtil.fenToYuan("5"));
        // The integer form drops the fraction: 19.99 gives 19, not 20.
        assertEquals(19, PriceUtil.fenToYuanInt("1999"));
        // 12.345 yuan is 1234.5 fen, rounded half-up to 1235.
        assertEquals(1235, PriceUtil.yuanToFen("12.345"));
        assertThrows(ArithmeticException.class, () -> PriceUtil.divide("1", "0"));
    }

    @Test
    public void md5OfStringsFilesAndStreams() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getStringMd5(""));
        assertEquals(ABC_MD5, MD5.getStringMd5("abc"));
        File file = tmp.newFile();
        Files.write(file.toPath(), "abc".getBytes());
        assertEquals(ABC_MD5, MD5.getFileMd5(file));
        assertEquals(ABC_MD5, MD5.getFileMd5(new ByteArrayInputStream("abc".getBytes())));
        assertEquals(ABC_MD5, MD5.toHexString(MD5.md5NonE("abc".getBytes())));
        // A file that does not exist gives an empty string instead of an exception.
        assertEquals("", MD5.getFileMd5(new File(tmp.getRoot(), "missing")));
        // Hex is lower-case, two digits per byte, so 0x0A keeps its leading zero.
        assertEquals("f00a", MD5.toHexString(new byte[]{(byte) 0xF0, 0x0A}));
        assertEquals("", MD5.toHexString(null));
    }

    @Test
    public void textJsonClipboardAndLinks() throws Exception {
        // Both values come back as strings: the number 1 as "1", the nested object as its JSON
        // text.
        Map<String, String> map = CommonUtils.jsonToMap(new JSONObject("{\"a\":1,\"b\":{\"c\":2}}"));
        assertEquals("1", map.get("a"));
        assertEquals("{\"c\":2}", map.get("b"));
        // No line break is appended, so abc encodes to exactly YWJj.
        assertEquals("YWJj", CommonUtils.strBase64Encode("abc"));
        assertEquals("中文", CommonUtils.strBase64Decode(CommonUtils.strBase64Encode("中文")));
        int six = CommonUtils.randomSixNumber();
        // Both bounds are inclusive, so every result has exactly six digits.
        assertTrue(six >= 100000 && six <= 999999);
        assertTrue(CommonUtils.isMobileNO("13800138000"));
        assertFalse(CommonUtils.isMobileNO("2380013800"));
        // An empty string counts as numeric; a single letter makes it fail.
        assertTrue(CommonUtils.isNumeric(""));
        assertFalse(CommonUtils.isNumeric("12a"));
        assertEquals("138****5678", CommonUtils.hidePhoneNumber("13812345678"));

        // Both helpers trim their text first; the browser intent also carries
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when an application context starts an
        // activity.
        CommonUtils.copyText(app, "  code1 ");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        CommonUtils.jumpBrowsable(app, " https://x.example/a ");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("https://x.example/a", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        CommonUtils.closeLoadingDlg(null);
    }

    @Test
    public void filesAreCopiedReadAndDeleted() throws Exception {
        File src = tmp.newFile("src");
        Files.write(src.toPath(), "abcdefg".getBytes());
        File dest = new File(tmp.getRoot(), "a/b/dest");
        assertTrue(FileUtil.copy(src.getPath(), dest.getPath()));
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dest.toPath()));
        assertFalse(FileUtil.copy(new File(tmp.getRoot(), "missing").getPath(), dest.getPath()));
        // Reading 3 bytes after skipping 2 gives cde; from offset 5 only 2 bytes remain, so the
        // short read throws EOFException.
        assertEquals("cde", new String(IOUtil.readBytes(new ByteArrayInputStream("abcdefg".getBytes()), 2, 3)));
        assertThrows(EOFException.class, () -> IOUtil.readBytes(new ByteArrayInputStream("abcdefg".getBytes()), 5, 3));
        // a file copied onto itself keeps its data
        assertTrue(FileUtil.copy(src.getPath(), new File(tmp.getRoot(), "a/../src").getPath()));
        // a/../src resolves to src only because folder a exists by now, made by the earlier copy.
        assertEquals("abcdefg", new String(Files.readAllBytes(src.toPath())));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IOUtil.writeStr(out, "中文");
        assertEquals("中文", IOUtil.readStr(new ByteArrayInputStream(out.toByteArray())));
        assertTrue(IOUtil.deleteFileOrDir(new File(tmp.getRoot(), "a")));
        assertFalse(dest.exists());
    }

    @Test
    public void dialogsWebViewsAndClicks() {
        Activity activity = Robolectric.buildActivity(NorAct2.class).setup().get();
        List<String> clicks = new ArrayList<>();
        AlertView.Builder alert = new AlertView.Builder(activity).setTitle("T").setContent("C")
                .setLeftOnclickListener(null, null)
                .setRightOnclickListener("好", v -> clicks.add("right"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        assertTrue(TestSupport.texts(decor).containsAll(List.of("T", "C", "好")));
        TestSupport.click(decor, "取消");
        assertTrue("the left button is hidden", clicks.isEmpty());
        // The builder still controls its dialog: with cancelable off, a right click runs the
        // listener but leaves the dialog open.
        alert.setCancelable(false);
        TestSupport.click(decor, "好");
        assertTrue(dialog.isShowing());
        alert.setCancelable(true);
        // With cancelable on again, the click runs the listener and then dismisses the dialog.
        TestSupport.click(decor, "好");
        assertEquals(List.of("right", "right"), clicks);
        assertFalse(dialog.isShowing());

        // The two-argument constructor turns JavaScript on, stops file URLs reaching other files
        // or origins, and blocks HTTP content on HTTPS pages.
        OkWebView page = new OkWebView(activity, null);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertFalse(page.getSettings().getAllowFileAccessFromFileURLs() || page.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // Its client loads each link in this same view and returns true, so the system does not
        // handle it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://x.example/p"));
        assertEquals("https://x.example/p", shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, new OkWebView(activity).getSettings().getCacheMode());

        // Moving the clock a second ahead first makes the first call not fast, whatever time the
        // guard starts from.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(AvoidMultipleClickUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // A call 100 ms after the last counts as fast; another 500 ms later no longer does.
        assertTrue(AvoidMultipleClickUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertFalse(AvoidMultipleClickUtil.isFastClick());

        assertEquals(OnceState.START, OnceState.valueOf(1));
        assertEquals(OnceState.DEFAULT, OnceState.valueOf(-5));
    }

    @Test
    public void paramsBuilderReadsTheSettingsAndKeepsThePayFlag() {
        assertEquals("74", ParamsBuilder.getAppId());
        assertEquals("YOUR_GAME_KEY", ParamsBuilder.getAppKey());
        assertFalse(ParamsBuilder.isUseLocalDebugData());
        assertFalse(ParamsBuilder.isUseEwmPay());
        // The saved pay flag is read back at once by the static getter.
        ParamsBuilder.saveUseEwmPay(true);
        assertTrue(ParamsBuilder.isUseEwmPay());
    }
}
