/*
 * Interface between the engine layer and a game center. It covers lifecycle hooks, sign-in state,
 * the achievement and leaderboard screens, and score or progress reports that answer through
 * callbacks.
 */
package com.zalvorix.wombat_common.game_center;

import android.content.Intent;

/**
 * Interface for game centers: sign-in state, achievement and leaderboard screens and reports.
 */
public interface IGameCenter {
	void OnStart();

	void OnStop();

	void OnPause();

	void OnResume();

	void OnActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * This may change after OnStart, once any asynchronous sign-in check completes.
	 */
	boolean IsAvailable();

	void ShowAchievements();

	void ShowLeaderboards();

	/**
	 * Ends in WombatCommunicationLayer.ReportAchievementCallback with gcID and achievementID.
	 */
	void ReportAchievement(int gcID, String achievement, int achievementID, int percentCompleted);

	/**
	 * Ends in WombatCommunicationLayer.ReportLeaderboardCallback with gcID.
	 */
	void ReportLeaderboard(int gcID, String leaderboard, int score);
}
