package com.gamehelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Google Play games through the API client and tells the listener how
 * the sign-in ended. The client connects and disconnects with the activity's start and stop.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	// what the games screens answer when the player signed out there
	public static final int RESULT_RECONNECT_REQUIRED = 10001;

	Activity mActivity;
	GoogleApiClient mGoogleApiClient = null;
	GameHelperListener mListener = null;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
	}

	/**
	 * Must run before onStart, onStop and sign-in, which use the client made here. The listener is
	 * set first, so the callbacks always find it.
	 */
	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient(mActivity, this);
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		// False before setup, and also whenever the client is not connected.
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
	}

	public void onStart(Activity activity) {
		mGoogleApiClient.connect();
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Only this result code drops the connection; all other results are ignored.
		if (responseCode == RESULT_RECONNECT_REQUIRED)
			mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Each connect, including the one from onStart, reports here, so the listener can hear
		// success more than once.
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(int errorCode) {
		mListener.onSignInFailed();
	}
}
