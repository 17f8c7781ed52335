/*
 * Tests Google sign-in and the Play Games calls that the game makes through EngineActive and
 * WDKernel statics. Against the stubs, sign-in succeeds only when the gms package is installed and
 * a com.google account exists. Scores and achievements land in static collections of the Games
 * stub, which the assertions read directly.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Google sign-in, leaderboards, achievements and the player. */
public class GamesTest extends GameTest {
	/**
	 * Sets up both things the sign-in stub needs: the Play services package and a Google account.
	 */
	private static void playServicesAndAccount() {
		install("com.google.android.gms");
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
	}

	private void startSignedIn() {
		playServicesAndAccount();
		start();
		EngineActive.LoginGoogle();
		idle();
	}

	@Test
	public void signInNeedsPlayServicesAndAnAccount() {
		// Sign-in fails with neither requirement, fails again with only Play services installed,
		// and succeeds once an account is added as well.
		start();
		EngineActive.LoginGoogle();
		idle();
		assertFalse(EngineActive.IsLoginGoogle());

		install("com.google.android.gms");
		start();
		EngineActive.LoginGoogle();
		idle();
		assertFalse(EngineActive.IsLoginGoogle());

		startSignedIn();
		assertTrue(EngineActive.IsLoginGoogle());
	}

	@Test
	public void leaderboardsOpenAndKeepScores() {
		playServicesAndAccount();
		start();
		// before sign-in the first call only starts the login
		EngineActive.ShowLeaderboard("board1");
		assertNull(shadowOf(main).getNextStartedActivity());
		// Running the posted work completes the login that the first call started.
		idle();
		assertTrue(EngineActive.IsLoginGoogle());

		EngineActive.ShowLeaderboard("board1");
		assertEquals("board1", shadowOf(main).getNextStartedActivity().getStringExtra("leaderboard_id"));
		// An empty id opens the list of all boards instead of a single board.
		EngineActive.ShowLeaderboard("");
		Intent all = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", all.getAction());
		// The stub keeps the best score of each board, so this reads back as 300.
		EngineActive.SubmitScore("board1", 300);
		assertEquals(Long.valueOf(300), Games.Leaderboards.scores.get("board1"));
	}

	@Test
	public void achievementsOpenUnlockAndIncrement() {
		startSignedIn();
		EngineActive.ShowAchievement();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(main).getNextStartedActivity().getAction());
		EngineActive.UnLockAchievement("first_win");
		assertTrue(Games.Achievements.unlocked.contains("first_win"));
		// Increments add up: 2 and then 3 are stored as 5 steps.
		EngineActive.IncrementAchievement("ten_wins", 2);
		EngineActive.IncrementAchievement("ten_wins", 3);
		assertEquals(Integer.valueOf(5), Games.Achievements.steps.get("ten_wins"));
	}

	@Test
	public void playerIsTheSignedInAccount() {
		start();
		// Before sign-in the user name is an empty string, not null.
		assertEquals("", WDKernel.GetCurrentUserName());
		startSignedIn();
		assertEquals("player@example.com", WDKernel.GetCurrentUserName());
		// The stub player has a null image URL, which the game reports as an empty string.
		assertEquals("", WDKernel.GetCurrentUserImageURL());
	}
}
