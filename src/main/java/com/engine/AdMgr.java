/*
 * Holds the game's ads behind one object. Init must come first, because every other method reads
 * the activity, layout, listener or tracker it stores, and startAd must come before any banner
 * call, because it creates mBanner. Full-screen ads sit in a SparseArray keyed by slot, and
 * rewarded videos sit in a list that each lifecycle call walks in order. Config values are read
 * from the "ad_cfg" preferences each time, so a changed entry takes effect on the next read. Video
 * adapters report back through onVideoAdFinish and onVideoAdCompleted, which update the slot map
 * and call the game's listener.
 */
package com.engine;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvivik.Ad;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ads: the rewarded videos, the full-screen ads by slot and the house banner. The ad
 * config is the app's SharedPreferences file "ad_cfg", read anew on each call.
 */
public class AdMgr {
	private static final String CFG_FILE = "ad_cfg";

	/**
	 * Raised by Wedo1.Show each time a full ad actually comes up; nothing in this class resets it.
	 */
	public int fullAdShowTimes = 0;

	Activity mActivity;
	RelativeLayout mLayout;
	VideoAdListener mVideoListener;
	Tracker mTracker;
	View mBanner;

	final List<VideoAdObj> videoAds = new ArrayList<VideoAdObj>();
	// what each video slot last reported of its availability
	final SparseBooleanArray videoSlots = new SparseBooleanArray();
	final SparseArray<Wedo1> fullAds = new SparseArray<Wedo1>();
	private int videoAdIdCounter = 0;

	public void Init(Activity activity, RelativeLayout layout, View view, String analyKey, VideoAdListener listener) {
		mActivity = activity;
		mLayout = layout;
		mVideoListener = listener;
		mTracker = new Tracker(analyKey);
	}

	public String GetCfgString(String key, Context context) {
		return context.getSharedPreferences(CFG_FILE, 0).getString(key, "");
	}

	/**
	 * An absent or empty entry reads as 0; any other text that isn't a number makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private int GetCfgInt(String key) {
		String value = GetCfgString(key, mActivity);
		return value.length() > 0 ? Integer.parseInt(value) : 0;
	}

	public int getFullAdIntervalSec() {
		return GetCfgInt("[fullad_interval_sec]");
	}

	public int getPrimateadAdIntervalSec() {
		return GetCfgInt("[primatead_interval_sec]");
	}

	// banner
	public void startAd() {
		// The banner starts hidden and at the bottom; it stays unseen until showAd is called.
		mBanner = Ad.CreateBanner(mActivity);
		mBanner.setVisibility(View.GONE);
		mLayout.addView(mBanner);
		bottomAd();
	}

	public void showAd() {
		mBanner.setVisibility(View.VISIBLE);
		mBanner.bringToFront();
	}

	public void hideAd() {
		mBanner.setVisibility(View.GONE);
	}

	public void topAd() {
		placeBanner(RelativeLayout.ALIGN_PARENT_TOP);
	}

	public void bottomAd() {
		placeBanner(RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	private void placeBanner(int rule) {
		// The height is fixed at 50 density-independent pixels, e.g. 100 px at density 2.0. A
		// fresh LayoutParams each time drops the previous alignment rule, so top and bottom never
		// both apply.
		int height = (int) (50 * mActivity.getResources().getDisplayMetrics().density);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		params.addRule(rule);
		mBanner.setLayoutParams(params);
	}

	// full-screen ads: the lowest slot is shown, all are hidden
	public void AddFullAd(Wedo1 ad, int index) {
		fullAds.put(index, ad);
	}

	public void showFullAd(boolean show) {
		if (show) {
			// SparseArray keeps its keys sorted, so valueAt(0) is the ad added under the smallest
			// index; with no ads nothing is shown.
			if (fullAds.size() > 0)
				fullAds.valueAt(0).Show();
			return;
		}
		for (int i = 0; i < fullAds.size(); i++)
			fullAds.valueAt(i).Hide();
	}

	// rewarded videos
	public void AddVideoAd(VideoAdObj ad) {
		videoAds.add(ad);
	}

	public int GetVideoAdIdCounter() {
		// Post-increment: the first call returns 0, the next returns 1, and so on.
		return videoAdIdCounter++;
	}

	/** The ready video with the lowest index, or null. */
	private VideoAdObj readyVideoAd() {
		VideoAdObj best = null;
		for (VideoAdObj ad : videoAds) {
			// The strict less-than keeps the earlier list entry when two ready ads share an index.
			if (ad.IsVideoReady() && (best == null || ad.GetIndex() < best.GetIndex()))
				best = ad;
		}
		return best;
	}

	public boolean isVideoAdReady() {
		return readyVideoAd() != null;
	}

	public void showVideoAd() {
		VideoAdObj ad = readyVideoAd();
		if (ad != null)
			ad.ShowVideo();
	}

	public void onVideoAdFinish(VideoAdObj ad, boolean available, int index) {
		// Overwrites that slot's last report, keyed by the index the adapter passes.
		videoSlots.put(index, available);
	}

	public void onVideoAdCompleted(VideoAdObj ad, boolean isSuccess) {
		mVideoListener.onVideoAdCompleted(isSuccess);
	}

	public void SendGoogleAnly(String screenName) {
		mTracker.setScreenName(screenName);
		mTracker.sendScreenView();
	}

	// lifecycle
	public void OnStart() {
		for (VideoAdObj ad : videoAds)
			ad.OnStart();
	}

	public void OnStop() {
		for (VideoAdObj ad : videoAds)
			ad.OnStop();
	}

	public void OnPause() {
		for (VideoAdObj ad : videoAds)
			ad.OnPause();
	}

	public void OnResume() {
		for (VideoAdObj ad : videoAds)
			ad.OnResume();
	}

	public void OnDestroy() {
		for (VideoAdObj ad : videoAds)
			ad.OnDestroy();
		// Also dismisses every full ad, so no ad dialog outlives the activity.
		showFullAd(false);
	}

	public void OnBack() {
		for (VideoAdObj ad : videoAds)
			ad.OnBackPress();
		Ad.ShowQuitAd(mActivity);
	}

	/** The home key takes down the full ad; WDKernel brings it back on the next start. */
	public void OnHome() {
		showFullAd(false);
	}
}
