/*
 * Robolectric shadow for EngineActive that replaces three native methods with recorders, each
 * adding a short text per call to one static list that tests compare and clear.
 */
package com.engine;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records the calls that reach EngineActive's native methods, the C++ game's side. */
@Implements(EngineActive.class)
public class Natives extends ShadowActivity {
	static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void nativeOnVideoAdCompleted(boolean isSuc) {
		calls.add("video " + isSuc);
	}

	@Implementation
	protected static int nativeBuyItem(String orderId, String orderInfo, String key) {
		calls.add("buy " + orderId + " " + orderInfo + " " + key);
		// The native result the Java side receives is always 0 here.
		return 0;
	}

	@Implementation
	protected static void nativeFBFetchSuccess() {
		calls.add("fb");
	}
}
