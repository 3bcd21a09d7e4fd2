/*
 * A set of unrelated static helpers for JSON, clipboard, WebView teardown, Base64, intents,
 * storage checks, input checks, the soft keyboard and text underlining. Most helpers that touch
 * the system catch their own exceptions and only log, so callers get no error signal.
 * AppContext.init calls disableAPIDialog.
 */
package com.garneria.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.garneria.common.constant.CharsetCs;
import com.garneria.loading.ILoading;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();

    public static Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> result = new HashMap<>();

        // optString turns each value into its string form, so nested objects and numbers end up as
        // text.
        Iterator iterator = jsonObject.keys();
        String key;
        String value;

        while (iterator.hasNext()) {
            key = String.valueOf(iterator.next());
            value = jsonObject.optString(key);
            result.put(key, value);
        }

        return result;
    }


    public static void closeLoadingDlg(ILoading iLoading) {
        if (iLoading != null) {
            try {
                // Any Throwable from dismiss is swallowed.
                iLoading.dismiss();
            } catch (Throwable t) {
            }
        }
    }

    public static void copyText(Context context, String data) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            if (cm != null) {
                // A null data throws on trim; the Exception catch logs it.
                cm.setPrimaryClip(ClipData.newPlainText(null, data.trim()));
            }
        } catch (Exception e) {
            Log.e(TAG, "复制到剪切板异常--" + e);
        }
    }

    public static int randomSixNumber() {
        // A random value of 0 gives 100000 and one just under 1 gives 999999, so the result always
        // has six digits.
        return (int) ((Math.random() * 9 + 1) * 100000);
    }

    public static void webviewDestroy(WebView webView) {
        if (webView != null) {
            try {
                // Blank content and cleared history come before detaching, and destroy comes last
                // because the WebView cannot be used after it.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            } catch (Throwable e) {
                Log.e(TAG, "webviewDestroy error：" + e);
            }
        }
    }

    public static String strBase64Encode(String str) {
        // NO_WRAP keeps line breaks out of the output; strBase64Decode reverses it with the same
        // flag and UTF-8.
        return android.util.Base64.encodeToString(str.getBytes(CharsetCs.CHARSET_UTF8), android.util.Base64.NO_WRAP);
    }

    public static String strBase64Decode(String base64Str) {
        return new String(android.util.Base64.decode(base64Str, android.util.Base64.NO_WRAP), CharsetCs.CHARSET_UTF8);
    }

    public static void call(Context context, String phoneNo) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNo.trim()));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "跳转打电话异常" + e);
        }
    }

    //跳转至浏览器
    public static void jumpBrowsable(Context context, String url) {
        try {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context instanceof Activity) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            Log.e(TAG, "跳转浏览器异常" + e);
        }
    }

    // 判断是否存在SD卡权限的方法
    public static boolean haveSdPermission(Context context) {
        try {
            File f = new File(Environment.getExternalStorageDirectory(), "1.txt");
            // createNewFile returning false because the file already exists still leads to true;
            // only a thrown error gives false.
            f.createNewFile();
            f.delete();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isMobileNO(String mobNO) {
        // Eleven digits starting with 1, for example "13800000000"; a null argument throws.
        return mobNO.matches("[1]\\d{10}");
    }

    public static boolean isNumeric(String str) {
        // The star also matches an empty string, so "" counts as numeric.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    public static void disableAPIDialog() {
        // Does nothing below API 28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            // Each reflective step has its own try, so a failure here does not stop the
            // ActivityThread step.
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the hidden-API warning as already shown on the current ActivityThread.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制帮用户隐藏键盘
     *
     */
    public static void forceHideSoftInput(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                CLU.i(TAG, "软键盘：" + imm.isActive());
                // getCurrentFocus can be null, and the catch then logs the resulting exception.
                boolean b = imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                CLU.i(TAG, "软键盘关闭成功？：" + b);
            }
        } catch (Exception e) {
            Log.e(TAG, "关闭软键盘异常" + e);
        }
    }

    public static void addUnderLine(TextView textView) {
        // setFlags replaces the paint's existing flags, so anti-alias is switched on again on the
        // next line.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        textView.getPaint().setAntiAlias(true); // 抗锯齿
    }


    /**
     * 手机号码隐藏中间四位
     */
    public static String hidePhoneNumber(String mobileNo) {
        // 替换字符串，mobileNo表示原字符串
        return mobileNo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
