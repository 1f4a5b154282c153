/*
 * Holds the store and game names, read once from string resources by Load and shared through one
 * lazily made instance. MainActivity calls Load in onCreate before anything reads the getters.
 */
package com.zalvorix.wombat_common;

import android.content.Context;

/**
 * The game's settings, read from the string resources in res/values/config.xml.
 */
public class Config {
	private static Config	instance	= null;
	private String			storeName;
	private String			gameName;

	// -----------------------------------------------------------------------------
	public static Config Instance() {
		// The instance is made on first use, but both getters return null until Load has run on
		// it.
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}

	// -----------------------------------------------------------------------------
	public void Load(Context context) {
		storeName = context.getString(R.string.store_name);
		gameName = context.getString(R.string.game_name);
	}

	// -----------------------------------------------------------------------------
	public String GetStoreName() {
		return storeName;
	}

	// -----------------------------------------------------------------------------
	public String GetGameName() {
		return gameName;
	}
}
