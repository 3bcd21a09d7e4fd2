/*
 * Shared contract for statistics backends, so that ThridStatisticsManager can forward each SDK
 * init, lifecycle, account, payment and teardown call to every registered backend.
 */
package com.garneria.bgsdk.statistics;

import android.app.Activity;
import android.app.Application;


public interface IStatistics {
    void init(Application application, String channelId);
    void onLaunch();
    void onResume(Activity activity);
    void onPause(Activity activity);
    void login(String openId);
    void regist(String openId);
    void pay(String orderId, String productId, String payFee);
    void destroy();

}
