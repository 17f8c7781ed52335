/*
 * Checks what Main's first start leaves behind: the loading bar hidden, the ad manager holding two
 * video ads, a full ad and a hidden banner inside the content view, the analytics and billing keys
 * in place, three repeating alarms scheduled, and no native call made.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Main starts, and the kernel is set up as create() and Main.onCreate say. */
public class StartTest extends GameTest {
	@Test
	public void mainStartsTheKernel() {
		start();
		assertEquals(View.GONE, find(ProgressBar.class).getVisibility());

		AdMgr admgr = admgr();
		assertEquals(2, admgr.videoAds.size());
		assertTrue(admgr.fullAds.get(0) != null);
		// The banner sits in a container added to the content view, so its grandparent is
		// android.R.id.content.
		assertEquals(main.getWindow().getDecorView().findViewById(android.R.id.content),
				((View) admgr.mBanner.getParent()).getParent());
		assertEquals(View.GONE, admgr.mBanner.getVisibility());
		assertEquals("YOUR_ANALYTICS_KEY", admgr.mTracker.trackingId);

		// slots 0 to 11 cleared, then a random slot of 0 to 9 daily, 10 weekly, 11 on Saturdays
		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		Map<Integer, Long> slots = new HashMap<Integer, Long>();
		// Keyed by each PendingIntent's request code, with the repeat interval in milliseconds as
		// value.
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
			slots.put(shadowOf(alarm.operation).getRequestCode(), alarm.interval);
		assertEquals(3, slots.size());
		assertEquals(Long.valueOf(7 * 86400000L), slots.remove(10));
		// dw runs from 0 on Sunday to 6 on Saturday.
		int dw = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		// Saturday expects 7 days, any other day 6 minus dw; on Wednesday, dw is 3, giving 3 times
		// 86400000, or 259200000.
		assertEquals(Long.valueOf((dw == 6 ? 7 : 6 - dw) * 86400000L), slots.remove(11));
		// With slots 10 and 11 removed, the one key left is the random daily slot.
		int daily = slots.keySet().iterator().next();
		assertTrue(daily >= 0 && daily < 10);
		assertEquals(Long.valueOf(86400000L), slots.get(daily));

		assertEquals("YOUR_IAB_PUBLIC_KEY", main.mIabHelper.publicKey);
		assertTrue(Natives.calls.isEmpty());
	}
}
