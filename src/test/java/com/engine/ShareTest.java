/*
 * Tests the share and social-page helpers by capturing the intents Main starts, unwrapping chooser
 * intents to the send intent inside. Score and fixed-app shares attach a file whose bytes must
 * equal the share.jpg asset, and the fixed-app text changes with the default locale.
 */
package com.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;

/** Social pages, installed apps and sharing. */
public class ShareTest extends GameTest {
	/**
	 * The game's share texts end with this store link when no link is passed.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.garvivik.WorldPoker";

	/**
	 * Runs posted work first, then takes the next started intent, which removes it from the
	 * shadow's queue; for a chooser it returns the wrapped EXTRA_INTENT so tests see the send
	 * intent itself.
	 */
	private Intent started() {
		idle();
		Intent it = shadowOf(main).getNextStartedActivity();
		return Intent.ACTION_CHOOSER.equals(it.getAction()) ? (Intent) it.getParcelableExtra(Intent.EXTRA_INTENT) : it;
	}

	private void assertSharesAssetImage(Intent it) throws Exception {
		// The stream URI's path is read as a local file and compared byte for byte with the asset.
		File file = new File(((Uri) it.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		try (InputStream asset = main.getAssets().open("share.jpg")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void shareAppSendsTextAndFile() {
		start();
		EngineActive.ShareApp("/sdcard/shot.png", "Come play ", "http://example.com/wp");
		Intent it = started();
		assertEquals(Intent.ACTION_SEND, it.getAction());
		// Message and URL are joined with no separator, so the trailing space in "Come play " is
		// what separates them.
		assertEquals("Come play http://example.com/wp", it.getStringExtra(Intent.EXTRA_TEXT));
		// The caller's image path is shared as given.
		assertEquals("/sdcard/shot.png", ((Uri) it.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void scoreShareUsesTheTemplateAndAssetImage() throws Exception {
		start();
		EngineActive.ShowShareFromScore("1200");
		Intent it = started();
		assertEquals("I'm playing World Poker, I got new score :1200 , " + STORE, it.getStringExtra(Intent.EXTRA_TEXT));
		assertSharesAssetImage(it);
	}

	@Test
	public void fixToolShareGoesToThatApp() throws Exception {
		start();
		EngineActive.ShareAppFixTool("com.whatsapp");
		Intent it = started();
		// The intent names the app's package, so it goes straight to that app.
		assertEquals("com.whatsapp", it.getPackage());
		assertEquals("I'm playing World Poker, " + STORE, it.getStringExtra(Intent.EXTRA_TEXT));
		assertSharesAssetImage(it);

		// Given a URL, the text ends with it instead of the store link.
		EngineActive.ShareAppFixToolUrl("com.whatsapp", "http://example.com/wp");
		assertEquals("I'm playing World Poker, http://example.com/wp", started().getStringExtra(Intent.EXTRA_TEXT));
		Locale locale = Locale.getDefault();
		// The Chinese locale gives the Chinese prefix; the intent is taken inside the try and the
		// old default is restored in finally, so later tests keep their locale.
		Locale.setDefault(Locale.CHINA);
		try {
			EngineActive.ShareAppFixToolUrl("com.whatsapp", "http://example.com/wp");
			it = started();
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("com.whatsapp", it.getPackage());
		assertEquals("一起来玩 World Poker, http://example.com/wp", it.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void installedAppsAreFound() {
		start();
		// Before installation neither check finds the package.
		assertFalse(WDKernel.HasApp("com.twitter.android"));
		assertFalse(EngineActive.hasShareTool("com.twitter.android"));
		install("com.twitter.android");
		assertTrue(WDKernel.HasApp("com.twitter.android"));
		assertTrue(EngineActive.hasShareTool("com.twitter.android"));
	}

	@Test
	public void socialPagesOpenInTheirAppOrOnTheWeb() {
		start();
		String[] web = { "https://twitter.com/#!/examplestudio", "https://facebook.com/examplestudio",
				"https://plus.google.com/000000000000000000000/" };
		String[] apps = { "com.twitter.android", "com.facebook.katana", "com.google.android.apps.plus" };
		String[] inApp = { "twitter://user?screen_name=examplestudio", "fb://page/000000000000000", web[2] };
		// Each type first opens its web page, then, once its app is installed, an in-app URI; only
		// type 2 sets a package, and its URI stays the web one. Installed apps persist into later
		// iterations.
		for (int type = 0; type < 3; type++) {
			WDKernel.OpenSNSUrl(type);
			assertEquals(web[type], started().getDataString());
			install(apps[type]);
			WDKernel.OpenSNSUrl(type);
			Intent it = started();
			assertEquals(inApp[type], it.getDataString());
			assertEquals(type == 2 ? apps[2] : null, it.getPackage());
		}
	}
}
