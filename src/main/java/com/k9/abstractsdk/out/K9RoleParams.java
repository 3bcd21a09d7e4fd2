package com.k9.abstractsdk.out;

import com.weldetia.sdk.out.RoleParams;

/**
 * 角色上报参数
 */
public class K9RoleParams extends RoleParams {
}
