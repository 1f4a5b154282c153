package com.google.android.gms.games;

import android.content.Context;

/**
 * Stand-in for Play Games' set-up (not served here, nor its sign-in service): the player counts as
 * signed in once it is initialized.
 */
public class PlayGamesSdk {
	static boolean	initialized;

	public static void initialize(Context context) {
		initialized = true;
	}
}
