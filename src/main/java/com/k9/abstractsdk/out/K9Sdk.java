/*
 * Adapts the K9 game interface to DaltaBex. Each call is converted or forwarded to a DaltaBex
 * method, and one shared SdkEventCallback, handed to DaltaBex in init, turns DaltaBex events into
 * calls on the K9 callbacks. Callbacks are stored in fields as they are passed in, so each init,
 * login, pay or showExitGameDlg replaces the previous one. An event that arrives before its
 * callback is stored is dropped. init therefore comes first, since it both registers the event
 * relay and records the game Activity that an exit will finish.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.SdkEventCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton facade that forwards game calls to DaltaBex and relays its events to the callbacks
 * last registered through init, login and pay.
 */
public class K9Sdk {

    private volatile static K9Sdk instance = null;

    private K9LoginCallback loginCallback; //登录回调
    private K9InitCallback initCallback; //初始化回调
    private K9PayCallback k9PayCallback; //支付回调
    private K9GameExitCallback exitCallback; //退出回调
    private Activity gameAct; //游戏Activity

    private K9Sdk() {
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static K9Sdk getInstance() {
        if (instance == null) {
            synchronized (K9Sdk.class) {
                if (instance == null) {
                    instance = new K9Sdk();
                }
            }
        }
        return instance;
    }

    //SDK事件回调
    private SdkEventCallback sdkEventCallback = new SdkEventCallback() {

        // Each relay checks its callback for null first, so an event with no registered listener
        // is ignored instead of failing.
        @Override
        public void onInitSuccess() {
            if (null != initCallback) {
                initCallback.onInitSuccess();
            }
        }

        @Override
        public void onInitFailure(String msg) {
            if (null != initCallback) {
                initCallback.onInitFail(msg);
            }
        }

        @Override
        public void onLoginSuccess(String uid, String token) {
            if (null != loginCallback) {
                Map<String, Object> map = new HashMap<>();
                // Builds an extra JSON object holding the real-name flag from DaltaBex, such as
                // {"isRealName":true}. The uid is passed as both of the first two K9LoginResult
                // arguments, with the token after them.
                map.put("isRealName", DaltaBex.getRealNameInfo().isRealName());

                //K9LoginResult
                K9LoginResult loginResult=new K9LoginResult(uid, uid, token, new JSONObject(map).toString());
                loginCallback.onLoginSuccess(loginResult);
            }
        }

        @Override
        public void onLoginFailure(String msg) {
            if (null != loginCallback) {
                loginCallback.onLoginFail(msg);
            }
        }

        @Override
        public void onLogOut() {
            // A DaltaBex logout is reported to the game as an account switch.
            if (null != loginCallback) {
                loginCallback.onSwitchAccount();
            }
        }

        @Override
        public void onPaySuccess() {
            if (null != k9PayCallback) {
                k9PayCallback.onPaySuccess();
            }
        }

        @Override
        public void onPayFailure(String msg) {
            if (null != k9PayCallback) {
                k9PayCallback.onPayFail(msg);
            }
        }

        @Override
        public void onExitGame() {
            // The game releases its resources before the process ends.
            if (null != exitCallback) {
                exitCallback.onGameDestroyResource();
            }
            // This finishes the Activity recorded by init unless it is already finishing. The
            // Activity and the exit callback are null if init or showExitGameDlg was never called,
            // and both null checks skip them.
            if (null != gameAct && !gameAct.isFinishing()){
                gameAct.finish();
            }
            System.exit(0);
        }
    };

    /**初始化接口**/
    public void init(Activity act, K9InitCallback k9InitCallback) {
        // The Activity kept here is the one onExitGame finishes, so a later init with another
        // Activity changes which one is closed.
        gameAct = act;
        initCallback = k9InitCallback;
        //调用实际初始化接口
        DaltaBex.init(act, sdkEventCallback);
    }

    /**登录接口**/
    public void login(Activity act, K9LoginCallback k9LoginCallback) {
        this.loginCallback = k9LoginCallback;
        //实际调用登录接口
        DaltaBex.login();
    }

    /**登出接口**/
    public void loginOut() {
        //实际调用登出接口
        DaltaBex.loginOut();
    }
 
    /**上报接口 **/
    public void collectData(Activity act, K9RoleParams data, Boolean isCreate) {
        // act and isCreate are not read; every report is sent with data type 1 and the role fields
        // copied one by one.
        K9GameRoleParams param = new K9GameRoleParams();
        param.setDataType(1);
        param.setServerName(data.getServerName());
        param.setServerId(data.getServerId());
        param.setRoleName(data.getRoleName());
        param.setRoleId(data.getRoleId());
        param.setRoleLevel(data.getRoleLevel());
        param.setBalance(data.getBalance());
        param.setVip(data.getVip());
        param.setPartyName(data.getPartyName());
        //实际调用上报接口
        DaltaBex.reportRoleInfo(param);
    }

     /**支付接口 **/
    public void pay(Activity act, K9PayParams k9PayParams, K9PayCallback cb) {
        // The callback is stored before DaltaBex.pay is called, so a result that DaltaBex reports
        // during that call still reaches it.
        k9PayCallback=cb;

        K9GamePayParams params = new K9GamePayParams();
        params.setGameOrderId(k9PayParams.getGameOrderId());
        String productName = k9PayParams.getProductName();
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the show-goods name:
        // a null product name with show name "60 Gems" sends "60 Gems".
        if (TextUtils.isEmpty(productName)){
            productName = k9PayParams.getShowGoodsName();
        }
        params.setProductName(productName);
        params.setBuyNum(k9PayParams.getBuyNum());
        params.setPrice(k9PayParams.getPrice());
        params.setServerName(k9PayParams.getServerName());
        params.setServerId(k9PayParams.getServerId());
        params.setRoleName(k9PayParams.getRoleName());
        params.setRoleId(k9PayParams.getRoleId());
        params.setRoleLevel(k9PayParams.getRoleLevel());
        params.setVip(k9PayParams.getVip());
        params.setExtension(k9PayParams.getExtension());
        //实际调用支付接口
        DaltaBex.pay(params);
    }

    /**退出接口 **/
    public void showExitGameDlg(Activity act, K9GameExitCallback k9GameExitCallback) {
        // Stored before showExitUI, so the exit event raised from that UI can reach it.
        exitCallback = k9GameExitCallback;
        DaltaBex.showExitUI();
    }  


    /** 非必须
     *  可选实现
     **/

    public void onCreate(Activity act) {
        //可无需关注
    }

   
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        //可无需关注
    }


    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        //可无需关注
    }

 
    public void onNewIntent(Activity act, Intent intent) {
        //可无需关注
    }

    /**
     * Unlike most lifecycle hooks here, pause, restart, resume and destroy are forwarded to
     * DaltaBex.
     */
    public void onPause(Activity act) {
        //实际调用接口
        DaltaBex.onPause();
    }

 
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        //可无需关注
    }

    /**
     * Forwards the restart to DaltaBex.onReStart; act is not used.
     */
    public void onRestart(Activity act) {
        //可无需关注
        DaltaBex.onReStart();
    }

  
    public void onResume(Activity act) {
        //可无需关注
        DaltaBex.onResume();
    }

    public void onStart(Activity act) {
        //可无需关注
    }

   
    public void onStop(Activity act) {
        //可无需关注
    }

    /** 
     * 可选实现
     * **/
    public void onDestroy(Activity act) {
        // onDestroy and sdkDestroy both call DaltaBex.onDestroy, so a game that calls both
        // triggers it twice.
        DaltaBex.onDestroy();
    }

    /**
     * 游戏客户端退出游戏时请调用此接口
     **/
    public void sdkDestroy() {
        DaltaBex.onDestroy();
    }

}
