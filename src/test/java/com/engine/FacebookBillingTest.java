/*
 * Checks two paths the C++ game drives through EngineActive's statics: Facebook login and logout,
 * which start the login screen and open then close the active Session, and in-app billing, where
 * purchases already owned at startup reach the native buy callback. The billing stub keeps its
 * owned purchases in a static list across tests, so the test removes what it added in a finally
 * block.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.IabHelper;
import com.facebook.LoginActivity;
import com.facebook.Session;

import org.junit.Test;

import java.util.Arrays;

/** Facebook login and Google in-app billing. */
public class FacebookBillingTest extends GameTest {
	@Test
	public void facebookLoginOpensItsScreenAndLogoutCloses() {
		start();
		assertTrue(EngineActive.C2JIsSupportFacebook());
		EngineActive.C2JFBLogin();
		idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Session session = Session.getActiveSession();
		assertEquals("YOUR_FACEBOOK_APP_ID", session.getApplicationId());
		// After idle the session may still be opening, so either state passes.
		assertTrue(session.getState().isOpened() || session.getState().name().startsWith("OPENING"));
		EngineActive.C2JFBLogout();
		idle();
		assertTrue(session.isClosed());
	}

	@Test
	public void ownedPurchasesAmongTheSkusReachTheGameOnce() {
		IabHelper.Purchase owned = new IabHelper.Purchase("order1", "googleipa_wedo1_com_worldpoker_item003", "{json}", "sig");
		IabHelper.Purchase other = new IabHelper.Purchase("order2", "another_item", "{other}", "sig2");
		IabHelper.own(owned);
		IabHelper.own(other);
		try {
			start();
			// Only the purchase whose SKU is among the game's SKUs reaches nativeBuyItem, which
			// Natives records as "buy", order id, JSON and signature.
			assertEquals(Arrays.asList("buy order1 {json} sig"), Natives.calls);
			Natives.calls.clear();
			start();
			// A second fresh start reports nothing, so the first delivery must have removed that
			// purchase from the store.
			assertTrue(Natives.calls.isEmpty());
			// The other SKU is not the game's, so it stays owned.
			assertFalse(main.mIabHelper.queryPurchases(Arrays.asList("another_item")).isEmpty());
		} finally {
			// The stub's owned list is static and outlives this test, so the leftover purchase is
			// removed here.
			main.mIabHelper.consume(other);
		}
	}
}
