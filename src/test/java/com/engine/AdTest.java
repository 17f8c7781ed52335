/*
 * Robolectric tests that drive the ad features through the static entry points of EngineActive and
 * WDKernel, then check AdMgr's fields and Robolectric's shadows. The tests use GameTest's start,
 * idle, admgr, controller and main. config writes into the same "ad_cfg" preferences that AdMgr
 * reads, so AdMgr sees a value set here on its next read.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Banner, full-screen ad, rewarded video, quit ad, lifecycle and analytics. */
public class AdTest extends GameTest {
	private static void config(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("ad_cfg", 0).edit().putString(key, value).commit();
	}

	@Test
	public void rewardedVideoReachesTheGame() {
		start();
		assertTrue(EngineActive.IsVideoADReady());
		EngineActive.ShowVideoAD();
		idle();
		// Once the main looper runs, showing the video produces one recorded native call that
		// reports a successful completion.
		assertEquals(Arrays.asList("video true"), Natives.calls);

		// List position 1 holds the AdColony adapter.
		AdColonyVideo adColony = (AdColonyVideo) admgr().videoAds.get(1);
		// After a started video's attempt finishes, the adapter no longer counts as showing.
		adColony.onAdColonyAdStarted(null);
		adColony.onAdColonyAdAttemptFinished(null);
		assertFalse(adColony.IsVideoShow());
	}

	@Test
	public void videoSlotComesFromConfigOrCounter() {
		start();
		// Without config, the two adapters take slots 0 and 1 from AdMgr's counter in the order
		// they were created, and AdColony has reported itself available under slot 1.
		assertEquals(0, admgr().videoAds.get(0).GetIndex());
		assertEquals(1, admgr().videoAds.get(1).GetIndex());
		assertTrue(admgr().videoSlots.get(1));

		// With "[adcolony_video]" set to 5 before a fresh start, AdColony takes slot 5, and its
		// availability report lands there.
		config("[adcolony_video]", "5");
		start();
		VideoAdObj adColony = admgr().videoAds.get(1);
		assertTrue(adColony instanceof AdColonyVideo);
		assertEquals(5, adColony.GetIndex());
		assertTrue(admgr().videoSlots.get(5));
	}

	@Test
	public void fullSceneAdShowsHidesAndComesBackAfterHome() {
		config("[fullad_interval_sec]", "90");
		start();
		assertEquals(90, WDKernel.getFullAdIntervalSec());
		// An unset key reads as 0.
		assertEquals(0, WDKernel.getPrimateadAdIntervalSec());
		EngineActive.ShowFullSceneAd();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, EngineActive.FullSceneAdShowTimes());
		EngineActive.HideFullSceneAd();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The home-key broadcast is sent while the activity is stopped and takes the full ad down.
		// The restart then shows it again, which counts as a second showing.
		Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
		controller.pause().stop();
		main.sendBroadcast(home);
		idle();
		controller.restart().resume();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, EngineActive.FullSceneAdShowTimes());

		// With ads disabled the home broadcast still hides the ad, but the restart brings nothing
		// back, and the count stays at 2.
		WDKernel.DisableAd();
		controller.pause().stop();
		main.sendBroadcast(home);
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		controller.restart().resume();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, EngineActive.FullSceneAdShowTimes());
	}

	@Test
	public void bannerShowsHidesAndMoves() {
		start();
		View banner = admgr().mBanner;
		EngineActive.ShowAd();
		EngineActive.TopAd();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// Only one of the two alignment rules is set, because each move replaces the layout
		// params.
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 && rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == 0);
		EngineActive.BottomAd();
		EngineActive.HideAd();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] == 0 && rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);

		// While ads are disabled, ShowAd leaves the banner hidden; after EnableAd it shows again.
		WDKernel.DisableAd();
		EngineActive.ShowAd();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		WDKernel.EnableAd();
		EngineActive.ShowAd();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void backKeyAndQuitAdAskToQuit() {
		start();
		// The back key is consumed and raises the quit dialog; its negative button leaves the
		// activity running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit the game?", shadowOf(quit).getMessage());
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());

		EngineActive.ShowQuitAd();
		idle();
		quit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void lifecycleReachesEveryAd() {
		start();
		final List<String> calls = new ArrayList<String>();
		admgr().AddVideoAd((VideoAdObj) Proxy.newProxyInstance(VideoAdObj.class.getClassLoader(),
				new Class<?>[] { VideoAdObj.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
				}));
		controller.pause().stop().restart().resume();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Each lifecycle step reaches the added ad once, in activity order, and the back key
		// reaches it as OnBackPress.
		assertEquals(Arrays.asList("OnPause", "OnStop", "OnStart", "OnResume", "OnBackPress"), calls);

		// Readiness drops while paused and comes back on resume, even though the proxy itself
		// always reports not ready.
		assertTrue(EngineActive.IsVideoADReady());
		controller.pause();
		assertFalse(EngineActive.IsVideoADReady());
		controller.resume();
		assertTrue(EngineActive.IsVideoADReady());
	}

	@Test
	public void analyticsGetsTheScreen() {
		start();
		EngineActive.SendGoogleAnyMsg("Lobby");
		idle();
		assertEquals(Arrays.asList("Lobby"), admgr().mTracker.screens);
	}
}
