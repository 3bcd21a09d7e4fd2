/*
 * Empty FragmentActivity subclass with no behavior of its own.
 */
package com.garneria.bgsdk.plugin;

import android.support.v4.app.FragmentActivity;

public class NorAct1 extends FragmentActivity {}
