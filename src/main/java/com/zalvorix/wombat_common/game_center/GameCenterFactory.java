/*
 * Always returns a Play Games game center for the given activity.
 */
package com.zalvorix.wombat_common.game_center;

import com.zalvorix.wombat_common.MainActivity;

/**
 * Makes the game center of this build.
 */
public class GameCenterFactory {
	public static IGameCenter Create(MainActivity activity) {
		return new GooglePlayGameCenter(activity);
	}
}
