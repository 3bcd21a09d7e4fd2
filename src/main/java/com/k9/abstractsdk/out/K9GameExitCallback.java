package com.k9.abstractsdk.out;

import com.weldetia.sdk.out.SdkEventCallback;

/**
 * 退出结果：onCancelExit、onGameDestroyResource
 */
public interface K9GameExitCallback extends SdkEventCallback {
}
