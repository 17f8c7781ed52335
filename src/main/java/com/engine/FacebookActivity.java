package com.engine;

import android.content.Intent;

import com.android.vending.billing.IabHelper;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;

/**
 * Adds Facebook login and Google Play in-app billing to the engine's activity. The subclass
 * fills the fields before calling onCreate and initGooglePlay.
 */
public class FacebookActivity extends EngineActive {
	// Facebook
	protected String mFBAppID = null;
	protected String mFBAppName = null;
	protected String mFBAppDes = null;
	protected String mFBAppLink = null;
	protected String mFBInviteMessage = null;

	// Google in-app billing
	protected ArrayList<String> sku_list = null;
	protected String IabPublicKey = null;
	protected IabHelper mIabHelper = null;

	@Override
	protected void FacebookLogin() {
		// Each login builds a new session and makes it the active one, replacing the one before.
		Session session = new Session.Builder(this).setApplicationId(mFBAppID).build();
		Session.setActiveSession(session);
		session.openForRead(new Session.OpenRequest(this).setCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// Only an opened session reaches the game. Closed or failed states and exceptions
				// go no further.
				if (session.isOpened())
					EngineActive.nativeFBFetchSuccess();
			}
		}));
	}

	@Override
	protected void FacebookLogout() {
		Session session = Session.getActiveSession();
		// Logging out with no active session does nothing.
		if (session != null)
			session.closeAndClearTokenInformation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The session needs the result to finish login. The result then still goes on to the
		// superclass.
		Session session = Session.getActiveSession();
		if (session != null)
			session.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hands each purchase owned among sku_list to the game, then consumes it.
	 */
	protected void initGooglePlay() {
		mIabHelper = new IabHelper(this, IabPublicKey);
		// For each purchase the game is told first, then the purchase is consumed.
		for (IabHelper.Purchase purchase : mIabHelper.queryPurchases(sku_list)) {
			EngineActive.nativeBuyItem(purchase.orderId, purchase.originalJson, purchase.signature);
			mIabHelper.consume(purchase);
		}
	}
}
