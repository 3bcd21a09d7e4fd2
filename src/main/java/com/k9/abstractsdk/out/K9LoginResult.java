package com.k9.abstractsdk.out;

import com.weldetia.sdk.out.LoginResult;

/**
 * 登录结果
 */
public class K9LoginResult extends LoginResult {

    /**
     * userName is the same uid as userId for this SDK.
     */
    public K9LoginResult(String userId, String userName, String sessionid, String other) {
        super(userId, sessionid, other);
    }
}
