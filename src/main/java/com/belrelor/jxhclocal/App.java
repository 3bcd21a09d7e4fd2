/*
 * Hands DaltaBex the base context and then the Application, each only after the framework's own
 * attachBaseContext and onCreate have run.
 */
package com.belrelor.jxhclocal;

import android.app.Application;
import android.content.Context;

import com.garneria.gamesdk.out.DaltaBex;

public class App extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		DaltaBex.onApplicationAttachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DaltaBex.onApplicationOnCreate(this);
	}
}
