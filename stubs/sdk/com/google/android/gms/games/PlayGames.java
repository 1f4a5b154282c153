package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Games' clients (not served here, nor its service): signed in once the SDK is
 * initialized, steps and scores for a named achievement or leaderboard accepted, the screens are
 * intents.
 */
public class PlayGames {
	public static final String	ACTION_ACHIEVEMENTS	= "com.google.android.gms.games.ACHIEVEMENTS";
	public static final String	ACTION_LEADERBOARDS	= "com.google.android.gms.games.LEADERBOARDS";

	public static class GamesSignInClient {
		public Task<AuthenticationResult> isAuthenticated() {
			return new Task<AuthenticationResult>(new AuthenticationResult(PlayGamesSdk.initialized), null);
		}
	}

	public static class AchievementsClient {
		public Task<Intent> getAchievementsIntent() {
			return new Task<Intent>(new Intent(ACTION_ACHIEVEMENTS), null);
		}

		public Task<Boolean> setStepsImmediate(String id, int numSteps) {
			// Play Games gives true only once the achievement is unlocked by its own step total;
			// this stub unlocks every achievement at 100 steps.
			return new Task<Boolean>(numSteps >= 100, unknown(id));
		}
	}

	public static class LeaderboardsClient {
		public Task<Intent> getAllLeaderboardsIntent() {
			return new Task<Intent>(new Intent(ACTION_LEADERBOARDS), null);
		}

		public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
			return new Task<ScoreSubmissionData>(new ScoreSubmissionData(), unknown(leaderboardId));
		}
	}

	private static Exception unknown(String id) {
		// Any non-empty ID passes here, where Play Games fails IDs not set up for the game.
		return id == null || id.isEmpty() ? new IllegalArgumentException("Unknown ID: " + id) : null;
	}

	public static GamesSignInClient getGamesSignInClient(Activity activity) {
		return new GamesSignInClient();
	}

	public static AchievementsClient getAchievementsClient(Activity activity) {
		return new AchievementsClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
		return new LeaderboardsClient();
	}
}
