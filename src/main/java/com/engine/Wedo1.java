package com.engine;

import android.app.Activity;
import android.app.Dialog;

import com.garvivik.Ad;

/**
 * The house full-screen ad, shown through the house-ad service. Each time it comes up the
 * manager's fullAdShowTimes counts it.
 */
public class Wedo1 {
	AdMgr admgr = null;
	Activity context;
	Dialog dialog = null;

	public Wedo1(AdMgr mgr, Activity contentx) {
		admgr = mgr;
		context = contentx;
	}

	public void Show() {
		// Calling Show while the dialog is up does nothing and is not counted.
		if (dialog != null && dialog.isShowing())
			return;
		dialog = Ad.ShowFullAd(context);
		admgr.fullAdShowTimes++;
	}

	public void Hide() {
		// Calling Hide before any Show does nothing.
		if (dialog != null)
			dialog.dismiss();
	}
}
