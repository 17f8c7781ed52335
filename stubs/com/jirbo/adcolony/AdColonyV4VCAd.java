/* Stand-in for the AdColony SDK's rewarded ad (see AdColony): each one shows once. */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
	private final String zone;
	private boolean shown = false;

	public AdColonyV4VCAd(String zoneId) {
		zone = zoneId;
	}

	public boolean isReady() {
		return !shown && !AdColony.paused && AdColony.zones.contains(zone);
	}

	public void show() {
		if (!isReady())
			return;
		shown = true;
		AdColonyV4VCReward reward = new AdColonyV4VCReward(true);
		for (AdColonyV4VCListener listener : AdColony.v4vcListeners)
			listener.onAdColonyV4VCReward(reward);
	}
}
