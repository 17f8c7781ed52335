/*
 * Schedules repeating reminders through AlarmManager and turns each firing into a notification.
 * SetAlarm arms or clears one id, and ClearTimeAlarm clears ids 0 to 11. SetTimeAlarm creates the
 * channel that onReceive posts to on Android 8 and later, so it needs to run before the first
 * alarm fires there.
 */
package com.engine;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Reminder slots. Each slot is a repeating alarm that comes back to this receiver, which posts
 * a notification opening the game.
 */
public class TimeAlarm extends BroadcastReceiver {
	private static final String EXTRA_ID = "alarm_id";
	private static final String CHANNEL_ID = "reminder";
	private static final int SLOT_COUNT = 12;

	private static PendingIntent slot(Context context, int id) {
		Intent intent = new Intent(context, TimeAlarm.class).putExtra(EXTRA_ID, id);
		// The id doubles as the request code, so each id gets its own PendingIntent, and a
		// repeated id finds the same one; that is how cancel and re-arming reach it.
		return PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Fires slot id after the given seconds and then every as many seconds; 0 clears the slot.
	 */
	public static void SetAlarm(Context context, int id, int seconds) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = slot(context, id);
		// Cancelling first makes a second call for the same id replace its alarm instead of adding
		// another.
		am.cancel(pi);
		// Multiplying by 1000L keeps the arithmetic in long. For example, 60 seconds gives a first
		// firing 60000 ms from now and then every 60000 ms. A negative count clears the slot just
		// like 0.
		if (seconds > 0)
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
					seconds * 1000L, pi);
	}

	public static void ClearTimeAlarm(Context context) {
		for (int i = 0; i < SLOT_COUNT; ++i)
			SetAlarm(context, i, 0);
	}

	/**
	 * Makes the notification channel that the reminders are posted on.
	 */
	public static void SetTimeAlarm(Context context) {
		// NotificationChannel and createNotificationChannel exist only from Android 8 (API 26).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText("Your table is waiting, come back and play!")
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			builder.setChannelId(CHANNEL_ID);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The alarm id is the notification id, so each slot replaces its own earlier notification
		// instead of stacking a new one.
		nm.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
	}
}
