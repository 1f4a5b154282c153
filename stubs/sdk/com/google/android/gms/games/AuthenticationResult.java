package com.google.android.gms.games;

/**
 * Stand-in for Play Games' sign-in answer (not served here).
 */
public class AuthenticationResult {
	private final boolean	authenticated;

	AuthenticationResult(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}
}
