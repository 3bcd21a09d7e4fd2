package com.k9.abstractsdk.out;

import com.weldetia.sdk.out.SdkEventCallback;

/**
 * 支付结果：onPaySuccess、onPayFail
 */
public interface K9PayCallback extends SdkEventCallback {
}
