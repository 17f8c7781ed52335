/* Stand-in for Google Play games, a sign-in service: its screens are intents that name their
 * board, and it keeps the scores and achievements sent to it. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Games {
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final PlayersApi Players = new PlayersApi();

	public static class LeaderboardsApi {
		/** The best score of each board. */
		public final Map<String, Long> scores = new HashMap<String, Long>();

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		/**
		 * Here only the best score of each board is kept locally; the real Play Games service
		 * sends each submitted score to its servers.
		 */
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = scores.get(leaderboardId);
			if (best == null || score > best)
				scores.put(leaderboardId, score);
		}
	}

	public static class AchievementsApi {
		public final Set<String> unlocked = new HashSet<String>();
		public final Map<String, Integer> steps = new HashMap<String, Integer>();

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public void unlockImmediate(GoogleApiClient client, String achievementId) {
			unlocked.add(achievementId);
		}

		public void incrementImmediate(GoogleApiClient client, String achievementId, int numSteps) {
			Integer done = steps.get(achievementId);
			steps.put(achievementId, (done == null ? 0 : done) + numSteps);
		}
	}

	public static class PlayersApi {
		/** The signed-in player, or null. */
		public Player getCurrentPlayer(GoogleApiClient client) {
			return client.isConnected() ? new Player(client.getAccountName()) : null;
		}
	}
}
