package com.engine;

/**
 * Hears the end of a rewarded video shown through AdMgr.
 */
public interface VideoAdListener {
	/**
	 * VungleVideo calls this only for a completed view, always with true.
	 */
	public void onVideoAdCompleted(boolean isSuccess);
}
