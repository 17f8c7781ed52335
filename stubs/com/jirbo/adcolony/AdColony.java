/* Stand-in for the AdColony SDK, which no registry here serves: a configured zone's V4VC ad is
 * ready while the app runs, and showing it rewards the V4VC listeners. It fetches and plays
 * nothing. */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
	static final Set<String> zones = new HashSet<String>();
	static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();
	static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
	static boolean paused = false;

	/** Starts a new session for the zones; the availability listeners hear of each one. */
	public static void configure(Activity activity, String clientOptions, String appId, final String... zoneIds) {
		zones.clear();
		v4vcListeners.clear();
		availabilityListeners.clear();
		zones.addAll(Arrays.asList(zoneIds));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (String zone : zoneIds)
					for (AdColonyAdAvailabilityListener listener : availabilityListeners)
						listener.onAdColonyAdAvailabilityChange(true, zone);
			}
		});
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		availabilityListeners.add(listener);
	}

	public static void pause() {
		paused = true;
	}

	public static void resume(Activity activity) {
		paused = false;
	}
}
