/* Stand-in for Google Play services' API client, a sign-in service: connecting signs in with
 * the device's first Google account when Play services is installed. */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionFailed(int errorCode);
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private String accountName = null;

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public void connect() {
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (result != ConnectionResult.SUCCESS || accounts.length == 0) {
			// Callbacks run at once inside connect(), where the real client connects
			// asynchronously.
			callbacks.onConnectionFailed(result != ConnectionResult.SUCCESS ? result : ConnectionResult.SIGN_IN_REQUIRED);
			return;
		}
		accountName = accounts[0].name;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		accountName = null;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	/** The signed-in account's name, or null. */
	public String getAccountName() {
		return accountName;
	}
}
