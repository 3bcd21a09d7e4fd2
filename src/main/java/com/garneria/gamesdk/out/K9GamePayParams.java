package com.garneria.gamesdk.out;

import com.weldetia.sdk.out.PayParams;

/**
 * 支付参数
 */
public class K9GamePayParams extends PayParams {
}
