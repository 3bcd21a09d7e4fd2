package com.belrelor.jxhclocal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneria.bgsdk.plugin.ProxyAct;
import com.sun.net.httpserver.HttpHandler;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Helpers for the tests: waiting on work that posts to the main looper, reading shown views. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The texts of every TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Clicks the visible TextView (or Button) under the view that shows the text. */
    public static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Writes a zip of the given entry names and texts, with the zip comment when not null. */
    public static File zip(File file, String comment, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return file;
    }

    /** A server on 127.0.0.1 (a free port) serving every path with the handler. */
    public static HttpServer server(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The message of the newest log line under the tag. */
    public static String lastLog(String tag) {
        List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /**
     * The user on the plugin's sign-in screen that the activity opened: signs in, or backs out.
     * The screen is then destroyed, as Android does with a finished activity.
     */
    public static void onSignInScreen(Activity opener, boolean signIn) {
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ProxyAct> screen = Robolectric.buildActivity(ProxyAct.class,
                shadowOf(opener).getNextStartedActivity()).setup();
        if (signIn) {
            click(screen.get().getWindow().getDecorView(), "登录");
        } else {
            screen.get().onBackPressed();
        }
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the action asks to end the process; System.exit is refused while it runs. */
    public static boolean endsTheProcess(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return e.getMessage().startsWith("System.exit");
        } finally {
            System.setSecurityManager(null);
        }
    }
}
