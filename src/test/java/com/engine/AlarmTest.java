/*
 * Tests a reminder from scheduling to notification, using EngineActive.SetAlarmTime and
 * Robolectric's alarm and notification shadows.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.garvivik.WorldPoker.Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Reminders. */
public class AlarmTest extends GameTest {
	/**
	 * Finds a scheduled alarm by its PendingIntent request code, which TimeAlarm sets to the alarm
	 * id; returns null when there is none.
	 */
	private ScheduledAlarm slot(ShadowAlarmManager alarms, int id) {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (shadowOf(alarm.operation).getRequestCode() == id)
				return alarm;
		return null;
	}

	@Test
	public void setAlarmTimeArmsClearsAndFires() {
		start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		int before = alarms.getScheduledAlarms().size();
		EngineActive.SetAlarmTime(10, 60);
		idle();
		ScheduledAlarm alarm = slot(alarms, 10);
		assertEquals(60000, alarm.interval);
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 60000) < 5000);
		// The count is unchanged, so arming id 10 replaced the alarm already scheduled under that
		// id at start.
		assertEquals(before, alarms.getScheduledAlarms().size());

		// Firing runs TimeAlarm.onReceive, which posts under notification id 10 with the app's
		// label as title and a content intent that opens Main.
		alarms.fireAlarm(alarm);
		idle();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(10);
		assertEquals("World Poker", shadowOf(shown).getContentTitle());
		assertEquals(Main.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// Zero seconds cancels the slot.
		EngineActive.SetAlarmTime(10, 0);
		idle();
		assertEquals(null, slot(alarms, 10));
	}
}
