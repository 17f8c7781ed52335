/*
 * Robolectric tests for the device facts behind EngineActive and WDKernel: the kept device id,
 * memory, CPU, language, platform, Play services, Wi-Fi, network time, vibration and QQ. androidId
 * clears EngineActive's cached id and sets the secure ANDROID_ID setting, so the next start works
 * the id out again.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

/** Device id, device facts, network time, shake and QQ. */
public class DeviceTest extends GameTest {
	private static void androidId(String id) {
		EngineActive.uuid = null;
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	@Test
	public void deviceIdComesFromAndroidIdAndIsKept() throws Exception {
		androidId("a1b2c3d4");
		start();
		String id = EngineActive.GetUUID();
		// A usable ANDROID_ID yields its name-based UUID, here UUID.nameUUIDFromBytes of
		// "a1b2c3d4" in UTF-8. Later calls return the same value, and it is stored in
		// "wd_device_id.xml" under "wd_device_id".
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4".getBytes("utf8")).toString(), id);
		assertEquals(id, EngineActive.GetUUID());
		assertEquals(id, main.getSharedPreferences("wd_device_id.xml", 0).getString("wd_device_id", null));
		String random = EngineActive.GetRandomUUID();
		// GetRandomUUID gives a new value on each call, distinct from the device id.
		assertNotEquals(random, EngineActive.GetRandomUUID());
		assertNotEquals(id, random);
	}

	@Test
	public void brokenOrMissingAndroidIdGivesARandomIdThatIsKept() throws Exception {
		// This ANDROID_ID is not hashed into the result. The id given instead is kept, so setting
		// the same ANDROID_ID again and restarting with the cache cleared still returns it.
		androidId("9774d56d682e549c");
		start();
		String id = EngineActive.GetUUID();
		assertNotEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes("utf8")).toString(), id);
		androidId("9774d56d682e549c");
		start();
		assertEquals(id, EngineActive.GetUUID());

		// With the stored id cleared and no ANDROID_ID at all, an id is still made and written
		// back.
		main.getSharedPreferences("wd_device_id.xml", 0).edit().clear().commit();
		androidId(null);
		start();
		assertEquals(EngineActive.GetUUID(), main.getSharedPreferences("wd_device_id.xml", 0).getString("wd_device_id", null));
	}

	@Test
	public void deviceFacts() {
		start();
		assertTrue(EngineActive.GetDeviceMemory() > 0);
		assertTrue(WDKernel.getMaxCpuFreq() >= 0);
		assertTrue(Long.parseLong(EngineActive.getElapsedRealtime()) >= 0);
		assertEquals("en", WDKernel.getCurrentLanguage());
		assertEquals("googleplay", EngineActive.GetPublishPlatform());
		assertEquals("googleplay", WDKernel.GetPublishPlatform());
		assertFalse(EngineActive.GooglePlayServicesIsEnable());
		// Play services count as enabled once their package is installed.
		install("com.google.android.gms");
		assertTrue(EngineActive.GooglePlayServicesIsEnable());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is reported as connected only in the CONNECTED state.
		for (boolean connected : new boolean[] { true, false }) {
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
					ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
			assertEquals(connected, EngineActive.IsWifiConnect());
		}
	}

	@Test
	public void networkTimeIsTheDateHeadersSeconds() throws Exception {
		start();
		Thread.sleep(500);
		// Before any server answers, the network time is the empty string.
		assertEquals("", EngineActive.getCurrentNetworkTime());

		// a page that answers with its Date header, reached through the proxy setting
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Answers a single request, whatever its contents, with a Date header carrying the current
		// UTC time in RFC 1123 form.
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				socket.getInputStream().read(new byte[4096]);
				socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: "
						+ DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))
						+ "\r\nContent-Length: 0\r\n\r\n").getBytes());
			} catch (IOException e) {
			}
		}).start();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "" + server.getLocalPort());
		try {
			long before = System.currentTimeMillis() / 1000;
			start();
			// Polls for up to 50 × 100 ms = 5 s until the background fetch fills in the time.
			for (int i = 0; i < 50 && EngineActive.getCurrentNetworkTime().isEmpty(); i++)
				Thread.sleep(100);
			long seconds = Long.parseLong(EngineActive.getCurrentNetworkTime());
			// The value is whole seconds since the epoch, checked against a window that allows one
			// second of slack below the start time.
			assertTrue(seconds >= before - 1 && seconds <= System.currentTimeMillis() / 1000);
		} finally {
			// Restores the proxy port so that later tests don't go through the closed server.
			System.setProperty("http.proxyPort", port);
			server.close();
		}
	}

	@Test
	public void shakeVibratesHalfASecond() {
		start();
		EngineActive.C2JShake();
		// C2JShake vibrates for 500 ms.
		assertEquals(500, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void qqIsNotSupported() {
		start();
		assertFalse(EngineActive.C2JIsSupportQQ());
		EngineActive.C2JLoginQQ();
		EngineActive.C2JShareQQ();
		// The QQ calls do nothing and make no native calls.
		assertTrue(Natives.calls.isEmpty());
	}
}
