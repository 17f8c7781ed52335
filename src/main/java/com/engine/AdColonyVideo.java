/*
 * Wraps one AdColony rewarded-video zone as a VideoAdObj that reports to AdMgr. The constructor
 * configures the SDK, registers this object as both reward and availability listener, settles the
 * slot index and creates the first ad. AdMgr learns that an ad is available through
 * onVideoAdFinish and that a reward was earned through onVideoAdCompleted. ShowVideo plays the
 * current ad and replaces it with a new one. Pause and resume are forwarded to the SDK; the other
 * lifecycle hooks do nothing.
 */
package com.engine;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class AdColonyVideo implements AdColonyAdListener,AdColonyV4VCListener,
AdColonyAdAvailabilityListener,VideoAdObj{
	
	AdMgr admgr = null;
	boolean isShow  = false;
	/**
	 * Slot number passed to AdMgr with availability events. A numeric "[adcolony_video]" config
	 * entry takes priority over the counter from AdMgr. A non-numeric entry makes Integer.parseInt
	 * throw.
	 */
	int index = -1;
	protected final String strappid;
	Activity context;
	protected final String strzoneid;
	AdColonyV4VCAd v4vc_ad;
	public AdColonyVideo(String appid,String zoneid,AdMgr mgr,Activity context)
	{
		strappid = appid;
		admgr = mgr;
		this.context = context;
		strzoneid = zoneid;
		 AdColony.configure(context, "version:1.0,store:google" , strappid ,strzoneid  );
		 AdColony.addV4VCListener(this);
		 if(index == -1)
		 {
			 String buff = admgr.GetCfgString("[adcolony_video]", context);
				if( buff != null && buff.length() > 0 )
					index = Integer.parseInt(buff);
				else
					index = admgr.GetVideoAdIdCounter();
		 }
		AdColony.addAdAvailabilityListener(this);
		v4vc_ad = new AdColonyV4VCAd(strzoneid);
		
	}
	@Override
	public void OnStart() {

	}

	@Override
	public void OnPause() {
		AdColony.pause();
	}

	@Override
	public void OnResume() {
		AdColony.resume(context);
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
	/**
	 * Re-reads the config on every call, so a later config entry overrides the stored index. An
	 * empty or missing entry keeps the previous value.
	 */
	public int GetIndex()
	{
		String buff = admgr.GetCfgString("[adcolony_video]", context);
		if( buff != null && buff.length() > 0 )
			index = Integer.parseInt(buff);
		return index;
	}
	/**
	 * Does nothing when no ad is ready. After show() a new ad object is created at once, so
	 * IsVideoReady then reports on the next ad rather than the one just shown.
	 */
	public void ShowVideo()
	{
		if (IsVideoReady() == false)  
			return;  
		 v4vc_ad.show();  
		 v4vc_ad = new AdColonyV4VCAd(strzoneid); // preload next ad  
	}
	public boolean IsVideoShow()
	{
		return isShow;
	}
	public boolean IsVideoReady()
	{
		return v4vc_ad!=null?v4vc_ad.isReady():false;
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available,
			String zone_id) {
		 // Only "available" notifications reach AdMgr; loss of availability is ignored.
		 if (available==true)
		   {
			admgr.onVideoAdFinish(this, available, index);
		   }
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd arg0) {
		// isShow is true from ad start until the attempt finishes, which is what IsVideoShow
		// reports.
		isShow = false;
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		isShow = true;
	}

	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		 // A failed reward sends AdMgr no callback at all.
		 if (reward.success())  
	       {  
			admgr.onVideoAdCompleted(this, true);

	       } 
	}

}
