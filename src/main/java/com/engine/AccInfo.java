package com.engine;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

/**
 * The names of the Google accounts on the device, read once when it is made.
 */
public class AccInfo {
	public String[] accountNames;

	/**
	 * Reads the accounts once, so accounts added later are not seen. With no Google accounts the
	 * array is empty, not null.
	 */
	public AccInfo(Activity activity) {
		Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
		accountNames = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++)
			accountNames[i] = accounts[i].name;
	}
}
