/*
 * Static dispatcher that builds a shared list of statistics backends from the loaded SDK config,
 * then forwards each lifecycle, account and payment call to every backend in that list. The public
 * init must run first: it clears the list, picks backends by type code, keeps only those whose two
 * config values are both non-empty, and then initialises each one. Later calls loop over whatever
 * the list holds. Before init, or when no backend qualified, they do nothing except log.
 */
package com.garneria.bgsdk.statistics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.garneria.channel.AbstractChannelSdk;
import com.garneria.channel.GdtChannelSdk;
import com.garneria.channel.KuaiShouChannelSdk;
import com.garneria.channel.ToutiaoChannel;
import com.garneria.channel.UcChannel;
import com.garneria.config.SdkConfigLoader;
import com.garneria.common.utils.CLU;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ThridStatisticsManager {

    private ThridStatisticsManager() {
    }

    public static final String TAG = ThridStatisticsManager.class.getSimpleName();

    /**
     * Type code that registers every backend with complete config; every other handled code
     * registers at most one backend.
     */
    public static final int ALL = 0;

    public static final int UC = 12;

    public static final int KUAI_SHOU = 19;

    public static final int TOU_TIAO = 8;

    public static final int GDT = 17;

    /**
     * In init this code maps to the GDT backend and the GDT config keys, just like GDT.
     */
    public static final int WX = 23;

    /**
     * The list is shared by all static calls. Init replaces its contents, and each dispatch method
     * walks it in insertion order.
     */
    public static List<IStatistics> list = new ArrayList<>();

    public static void init(Application application, int type, String channelId) {
        // Clearing makes a repeated init replace the backends instead of duplicating them.
        if (list.size() > 0) {
            list.clear();
        }

        Map<String, String> map = SdkConfigLoader.config.values;
        // With no config values, the list stays empty after the clear, so no backend is
        // initialised and later calls reach nothing.
        if (map == null) {
            CLU.w(TAG, "map can not be null ");
            return;
        }

        // An unknown type code hits default and leaves the list empty, but the private init below
        // still runs over it.
        switch (type) {
            case ALL:
                addAll(map);
                break;
            case TOU_TIAO:
                addImpl(map, "jrttAppId", "jrttAppName", new ToutiaoChannel());
                break;
            case KUAI_SHOU:
                addImpl(map, "kuaishouAppId", "kuaishouAppName", new KuaiShouChannelSdk());
                break;
            case UC:
                addImpl(map, "ucAppId", "ucAppName", new UcChannel());
                break;
            case GDT:
            case WX:
                addImpl(map, "gdtAppId", "gdtAppSecret", new GdtChannelSdk());
                break;
            default:
                break;
        }

        // Overload resolution picks the private two-argument init, which calls init on each
        // backend that was just added.
        init(application, channelId);

    }

    // Registers the implementation only when both config values are present
    private static void addImpl(Map<String, String> map, String appidKey, String appnameKey, AbstractChannelSdk impl) {
        String appId = map.get(appidKey);
        String appName = map.get(appnameKey);
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
            // The instance returned by setAppInfo is what gets stored. For example, jrttAppId set
            // but jrttAppName empty leaves Toutiao out.
            list.add(impl.setAppInfo(appId, appName));
        }
    }

    /**
     * Call order fixes dispatch order: Toutiao, Kuaishou, GDT, then UC, skipping any with
     * incomplete config.
     */
    private static void addAll(Map<String, String> map) {
        addImpl(map, "jrttAppId", "jrttAppName", new ToutiaoChannel());
        addImpl(map, "kuaishouAppId", "kuaishouAppName", new KuaiShouChannelSdk());
        addImpl(map, "gdtAppId", "gdtAppSecret", new GdtChannelSdk());
        addImpl(map, "ucAppId", "ucAppName", new UcChannel());
    }

    private static void init(Application application, String channelId) {
        CLU.d(TAG, "init: ");
        for (IStatistics item : list) {
            item.init(application, channelId);
        }
    }

    public static void onLaunch() {
        CLU.d(TAG, "onLaunch: " + list);
        for (IStatistics item : list) {
            item.onLaunch();
        }

    }

    public static void onResume(Activity activity) {
        CLU.d(TAG, "onResume: ");
        for (IStatistics item : list) {
            item.onResume(activity);
        }

    }

    public static void onPause(Activity activity) {
        CLU.d(TAG, "onPause: ");
        for (IStatistics item : list) {
            item.onPause(activity);
        }
    }

    public static void login(String accountName) {
        CLU.d(TAG, "login: ");
        for (IStatistics item : list) {
            item.login(accountName);
        }
    }

    public static void regist(String openId) {
        CLU.d(TAG, "regist: ");
        for (IStatistics item : list) {
            item.regist(openId);
        }


    }

    public static boolean isRegistDayPay = false;

    /**
     * payFee passes to each backend unchanged as a string.
     */
    public static void pay(String orderId, String productId, String payFee) {
        CLU.d(TAG, "pay: ");
        for (IStatistics item : list) {
            item.pay(orderId, productId, payFee);
        }

    }

    public static void destroy() {
        CLU.d(TAG, "destroy: ");
        for (IStatistics item : list) {
            item.destroy();
        }

    }

}
