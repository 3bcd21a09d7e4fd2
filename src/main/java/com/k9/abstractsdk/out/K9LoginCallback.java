package com.k9.abstractsdk.out;

import com.weldetia.sdk.out.SdkEventCallback;

/**
 * 登录结果：onLoginSuccess(K9LoginResult)、onLoginFail、onSwitchAccount
 */
public interface K9LoginCallback extends SdkEventCallback {
}
