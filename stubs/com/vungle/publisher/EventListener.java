/* Stand-in for the Vungle SDK's listener (see VunglePub). */
package com.vungle.publisher;

public interface EventListener {
	void onAdPlayableChanged(boolean isAdPlayable);
	void onAdEnd(boolean wasSuccessfulView);
}
