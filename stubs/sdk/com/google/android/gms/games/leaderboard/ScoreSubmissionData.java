package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Play Games' answer to a submitted score (not served here).
 */
public class ScoreSubmissionData {
}
