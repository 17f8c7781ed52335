/*
 * Wraps the VunglePub singleton as a VideoAdObj. The constructor initializes Vungle and registers
 * this object for its events. Readiness and playback are asked of Vungle directly, and only pause
 * and resume are forwarded to it.
 */
package com.engine;

import android.app.Activity;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Rewarded-video adapter for Vungle, the twin of AdColonyVideo. It reports availability and
 * completed views back to the AdMgr under its slot index.
 */
public class VungleVideo implements EventListener, VideoAdObj {

	AdMgr admgr = null;
	int index = -1;
	protected final String strappid;
	Activity context;
	final VunglePub vunglePub = VunglePub.getInstance();

	public VungleVideo(String appid, AdMgr mgr, Activity contentx) {
		strappid = appid;
		admgr = mgr;
		this.context = contentx;
		vunglePub.init(contentx, strappid);
		vunglePub.setEventListeners(this);
		// The "[vungle_video]" config entry overrides the slot index, as for AdColonyVideo.
		String buff = admgr.GetCfgString("[vungle_video]", contentx);
		// With no config entry the slot comes from AdMgr's counter, which uses up the next number;
		// an entry that isn't a number makes parseInt throw.
		if (buff != null && buff.length() > 0)
			index = Integer.parseInt(buff);
		else
			index = admgr.GetVideoAdIdCounter();
	}

	@Override
	public void OnStart() {
	}

	@Override
	public void OnPause() {
		vunglePub.onPause();
	}

	@Override
	public void OnResume() {
		vunglePub.onResume();
	}

	@Override
	public void OnStop() {
	}

	@Override
	public void OnDestroy() {
	}

	@Override
	public void OnBackPress() {
	}

	public int GetIndex() {
		// Config is read on every call, so a changed "[vungle_video]" entry moves this ad to the
		// new slot; an empty entry keeps the current index.
		String buff = admgr.GetCfgString("[vungle_video]", context);
		if (buff != null && buff.length() > 0)
			index = Integer.parseInt(buff);
		return index;
	}

	public void ShowVideo() {
		if (IsVideoReady() == false)
			return;
		vunglePub.playAd();
	}

	public boolean IsVideoReady() {
		return vunglePub.isAdPlayable();
	}

	@Override
	public void onAdPlayableChanged(boolean isAdPlayable) {
		// Only becoming playable is reported; a change to not playable leaves AdMgr's slot record
		// as it was.
		if (isAdPlayable)
			admgr.onVideoAdFinish(this, isAdPlayable, index);
	}

	@Override
	public void onAdEnd(boolean wasSuccessfulView) {
		// Views that didn't finish never reach the game's listener.
		if (wasSuccessfulView)
			admgr.onVideoAdCompleted(this, true);
	}
}
