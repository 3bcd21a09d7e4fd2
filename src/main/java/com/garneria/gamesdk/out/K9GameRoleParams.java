package com.garneria.gamesdk.out;

import com.weldetia.sdk.out.RoleParams;

/**
 * 角色上报参数
 */
public class K9GameRoleParams extends RoleParams {
}
