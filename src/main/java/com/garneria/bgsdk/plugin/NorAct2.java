/*
 * Empty Activity subclass with no behavior of its own.
 */
package com.garneria.bgsdk.plugin;

import android.app.Activity;

public class NorAct2 extends Activity {}
