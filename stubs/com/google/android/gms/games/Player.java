/* Stand-in for a Play Games player (see Games): named after the signed-in account, with no
 * picture. */
package com.google.android.gms.games;

public class Player {
	private final String displayName;

	Player(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIconImageUrl() {
		return null;
	}
}
