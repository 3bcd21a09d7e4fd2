package com.k9.abstractsdk.out;

import com.weldetia.sdk.out.PayParams;

/**
 * 支付参数
 */
public class K9PayParams extends PayParams {
}
