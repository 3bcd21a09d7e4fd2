/*
 * Stand-in for the plugin's fragment factory: the stand-in has only its sign-in screen.
 */
package com.daltabex.plugin.fgmt;

import com.garneria.bgsdk.plugin.KWSdkFragment;

public class FgmtFactory {

    public static KWSdkFragment getFgmt(int fgmtType) {
        return new LoginFgmt();
    }
}
