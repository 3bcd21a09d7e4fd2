/*
 * ProxyAct variant whose empty helpDialogAct keeps the default window title, size and background.
 */
package com.garneria.bgsdk.plugin;

public class ProxyLightAct extends ProxyAct {

    @Override
    protected void helpDialogAct() {
    }
}
