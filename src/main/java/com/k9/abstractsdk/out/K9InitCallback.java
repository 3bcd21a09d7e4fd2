package com.k9.abstractsdk.out;

import com.weldetia.sdk.out.InitCallback;

/**
 * 初始化结果
 */
public interface K9InitCallback extends InitCallback {
}
