package com.garneria.gamesdk.out;

public interface SdkEventCallback {
    //初始化成功
    void onInitSuccess();
    //初始化失败
    void onInitFailure(String tip);
    //登录成功
    void onLoginSuccess(String userId, String token);
    //登录失败
    void onLoginFailure(String tip);

    //登出
    void onLogOut();

    //支付成功
    void onPaySuccess();

    //支付失败
    void onPayFailure(String tip);

    //退出游戏
    void onExitGame();
}
