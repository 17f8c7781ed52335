/*
 * Robolectric tests for the UI that EngineActive posts to the main thread: the message, rate and
 * pay-store dialogs, toasts, the loading spinner, links and the more-games activity. idle lets the
 * posted work run before each check, and latest returns the newest AlertDialog.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvivik.Ad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Dialogs, tips, loading, pay store, links and more games. */
public class DialogTest extends GameTest {
	private static AlertDialog latest() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void messageBoxShowsTitleAndMessage() {
		start();
		EngineActive.showMessageBox("Title", "Hello");
		idle();
		assertTrue(latest().isShowing());
		assertEquals("Title", shadowOf(latest()).getTitle());
		assertEquals("Hello", shadowOf(latest()).getMessage());
	}

	@Test
	public void rateDialogOkOpensTheLinkAndNoOnlyCloses() {
		start();
		install("com.android.vending");
		String url = "market://details?id=com.garvivik.WorldPoker";
		EngineActive.ShowRateDlg("Rate", "Like it?", url);
		idle();
		// The neutral button only closes the dialog and starts nothing.
		latest().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(latest().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		EngineActive.ShowRateDlg("Rate", "Like it?", url);
		idle();
		// The positive button opens the url in the Play Store app, because that app is installed.
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(latest().isShowing());
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(url, it.getDataString());
		assertEquals("com.android.vending", it.getPackage());
	}

	@Test
	public void tipsLoadingAndPayStore() {
		start();
		EngineActive.ShowTips("Welcome");
		idle();
		assertEquals("Welcome", ShadowToast.getTextOfLatestToast());

		EngineActive.ShowLoading();
		idle();
		assertEquals(View.VISIBLE, find(ProgressBar.class).getVisibility());
		EngineActive.HideLoading();
		idle();
		assertEquals(View.GONE, find(ProgressBar.class).getVisibility());

		// The pay store shows a dialog with this fixed message.
		EngineActive.ShowPayStore();
		idle();
		assertEquals("Is not opening...", shadowOf(latest()).getMessage());
	}

	@Test
	public void storeLinkGoesToThePlayStoreWhenInstalled() {
		start();
		String url = "https://play.google.com/store/apps/details?id=com.garvivik.WorldPoker";
		// Without the Play Store app installed, the link opens with no target package, which
		// leaves the choice to the system.
		EngineActive.ShowLink(url);
		idle();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(url, it.getDataString());
		assertNull(it.getPackage());

		// Once the Play Store app is installed, the same link is aimed at it.
		install("com.android.vending");
		EngineActive.ShowLink(url);
		idle();
		assertEquals("com.android.vending", shadowOf(main).getNextStartedActivity().getPackage());

		// From here Robolectric throws ActivityNotFoundException for intents that no app handles;
		// the test passes only if ShowLink survives that failure without finishing the activity.
		shadowOf(main.getApplication()).checkActivities(true);
		EngineActive.ShowLink("nosuchapp://open");
		idle();
		assertFalse(main.isFinishing());
	}

	@Test
	public void moreGamesShowsTheHouseList() {
		start();
		// The more-games version is the house-ad service's version time.
		assertEquals(Ad.GetVersionTime(), EngineActive.GetMoreGamesVersion());
		EngineActive.ShowMoreGames();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(EngineMoreGames.class.getName(), it.getComponent().getClassName());
		// Building the started activity shows the house-ad view, whose text reads "More Games".
		EngineMoreGames moreGames = Robolectric.buildActivity(EngineMoreGames.class, it).setup().get();
		assertEquals("More Games", find(moreGames.getWindow().getDecorView(), TextView.class).getText());
	}
}
