/* Stand-in for the Vungle SDK, which no registry here serves: once initialised an ad is
 * playable while the app runs, and playing it ends as a successful view. It fetches and plays
 * nothing. */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private String appId = null;
	private boolean paused = false;
	private EventListener listener = null;

	public static VunglePub getInstance() {
		return instance;
	}

	/** The listener hears that an ad is playable. */
	public void init(Context context, String appId) {
		this.appId = appId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdPlayableChanged(isAdPlayable());
			}
		});
	}

	public void setEventListeners(EventListener listener) {
		this.listener = listener;
	}

	public boolean isAdPlayable() {
		return appId != null && !paused;
	}

	public void playAd() {
		if (isAdPlayable() && listener != null)
			listener.onAdEnd(true);
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}
}
