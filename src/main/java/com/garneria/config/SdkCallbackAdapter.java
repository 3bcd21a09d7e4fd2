/*
 * Gives the five login, logout and pay events of SdkEventCallback empty bodies, so subclasses
 * override only those they need.
 */
package com.garneria.config;

import com.garneria.gamesdk.out.SdkEventCallback;

public abstract class SdkCallbackAdapter implements SdkEventCallback {
	@Override
	public void onLoginSuccess(String userId, String token) {
	}

	@Override
	public void onLoginFailure(String error) {
	}

	@Override
	public void onLogOut() {
	}

	@Override
	public void onPaySuccess() {
	}

	@Override
	public void onPayFailure(String error) {
	}
}
