/*
 * Game center over the Play Games v2 clients. The SDK is initialised at construction, and OnStart
 * checks sign-in asynchronously to set IsAvailable. The show and report calls each start a task
 * whose listener later opens a screen or reports back to WombatCommunicationLayer. Results come
 * through callbacks, never return values, and the other lifecycle hooks do nothing.
 */
package com.zalvorix.wombat_common.game_center;

import android.content.Intent;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zalvorix.wombat_common.MainActivity;
import com.zalvorix.wombat_common.WombatCommunicationLayer;

/**
 * Game center over the Play Games v2 clients.
 */
public class GooglePlayGameCenter implements IGameCenter {
	/**
	 * Request codes for the screens opened with startActivityForResult; OnActivityResult ignores
	 * their results.
	 */
	private static final int	REQUEST_ACHIEVEMENTS	= 9001;
	private static final int	REQUEST_LEADERBOARDS	= 9002;
	private final MainActivity	activity;
	private boolean				isAvailable				= false;

	public GooglePlayGameCenter(MainActivity activity) {
		this.activity = activity;
		// The SDK is initialised before any client is fetched from PlayGames.
		PlayGamesSdk.initialize(activity);
	}

	// -----------------------------------------------------------------------------
	public void OnStart() {
		PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
			@Override
			public void onComplete(Task<AuthenticationResult> task) {
				// A failed check and a signed-out player both leave the flag false. Until the task
				// completes, IsAvailable returns the previous value, which starts out false.
				isAvailable = task.isSuccessful() && task.getResult().isAuthenticated();
			}
		});
	}

	public void OnStop() {
	}

	public void OnPause() {
	}

	public void OnResume() {
	}

	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean IsAvailable() {
		return isAvailable;
	}

	// -----------------------------------------------------------------------------
	public void ShowAchievements() {
		PlayGames.getAchievementsClient(activity).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent intent) {
				// The screen opens only when fetching the intent succeeds; on failure nothing is
				// shown or reported.
				activity.startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
			}
		});
	}

	public void ShowLeaderboards() {
		PlayGames.getLeaderboardsClient(activity).getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent intent) {
				activity.startActivityForResult(intent, REQUEST_LEADERBOARDS);
			}
		});
	}

	// -----------------------------------------------------------------------------
	public void ReportAchievement(final int gcID, String achievement, final int achievementID, int percentCompleted) {
		// percentCompleted is passed as a step count, so 100 marks done an achievement that has
		// 100 steps. The callback gets 1 on success and 0 on failure, along with the caller's gcID
		// and achievementID.
		PlayGames.getAchievementsClient(activity).setStepsImmediate(achievement, percentCompleted).addOnCompleteListener(new OnCompleteListener<Boolean>() {
			@Override
			public void onComplete(Task<Boolean> task) {
				WombatCommunicationLayer.Instance().ReportAchievementCallback(gcID, achievementID, task.isSuccessful() ? 1 : 0);
			}
		});
	}

	public void ReportLeaderboard(final int gcID, String leaderboard, int score) {
		PlayGames.getLeaderboardsClient(activity).submitScoreImmediate(leaderboard, score).addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
			@Override
			public void onComplete(Task<ScoreSubmissionData> task) {
				// The second callback argument is always 0 here. Only success turns into 1; for
				// example, a failed submission reports gcID, 0, 0.
				WombatCommunicationLayer.Instance().ReportLeaderboardCallback(gcID, 0, task.isSuccessful() ? 1 : 0);
			}
		});
	}
}
