/* Stand-in for a Google Analytics tracker: it sends nothing and keeps the screens sent. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
	public final String trackingId;
	public final List<String> screens = new ArrayList<String>();
	private String screenName = null;

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void sendScreenView() {
		screens.add(screenName);
	}
}
