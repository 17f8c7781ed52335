/*
 * Main fills the Facebook, analytics, account, kernel and video-ad fields it inherits from
 * FacebookActivity, then calls super.onCreate. After that it schedules local alarms through
 * TimeAlarm and sets up Google Play in-app billing.
 */
package com.garvivik.WorldPoker;

import android.os.Bundle;

import com.engine.AccInfo;
import com.engine.AdColonyVideo;
import com.engine.FacebookActivity;
import com.engine.TimeAlarm;
import com.engine.VungleVideo;
import com.engine.WDKernel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Main extends FacebookActivity {
	AccInfo accinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Facebook
		mFBAppID = "YOUR_FACEBOOK_APP_ID";
		mFBAppName = "World Poker";
		mFBAppDes = "The 'World Poker' is the best poker game!";
		mFBAppLink = "https://play.google.com/store/apps/details?id=com.garvivik.WorldPoker";		
		mFBInviteMessage = "I found a good game!you maybe like it!";
		
		// Analytics
		selfAnalyKey = "YOUR_ANALYTICS_KEY";		
		
		// Account Info
		accinfo = new AccInfo(this);		
		
		// Super Kernel
	 	mWDKernel = new WDKernel();
	 	
	 	//广告
	 	mWDKernel.admgr.AddVideoAd(new VungleVideo("YOUR_VUNGLE_APP_ID", mWDKernel.admgr, this));
	 	// Both video ad providers are registered on the same ad manager of the new kernel, so the
	 	// kernel must exist first.
	 	mWDKernel.admgr.AddVideoAd(new AdColonyVideo("YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID", mWDKernel.admgr, this));
	 	
	 	
        super.onCreate(savedInstanceState);
              		
		
		initializeAlarm();
		
		InitGoogleIAP();
	}
	
	protected void initializeAlarm(){
		// Each alarm id from 0 to 11 is first set with a zero delay, before some ids get a later
		// time below.
		for(int i = 0; i < 12; ++i) {
			TimeAlarm.SetAlarm(this, i, 0);
		}
		
		// The cast floors Math.random() * 10, so the id is 0 to 9; the delay is 86400 seconds, one
		// day.
		TimeAlarm.SetAlarm(this, (int)(Math.random() * 10), 24 * 60 * 60);
		
		TimeAlarm.SetAlarm(this, 10, 7 * 24 * 60 * 60);
		
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int dw = cal.get(Calendar.DAY_OF_WEEK) - 1;
		dw = (dw < 0) ? 0 : dw;
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so dw is 0 to 6. Wednesday gives dw =
		// 3 and a 3-day delay. On Saturday, dw = 6 gives 7 days rather than 0.
		if(dw == 6){
			TimeAlarm.SetAlarm(this, 11, (13 - dw) * 24 * 60 * 60);
		}else{
			TimeAlarm.SetAlarm(this, 11, (6 - dw) * 24 * 60 * 60);
		}
	}
	
	protected void InitGoogleIAP() {
		sku_list = new ArrayList<String>();
		sku_list.add("googleipa_wedo1_com_worldpoker_item001");
		sku_list.add("googleipa_wedo1_com_worldpoker_item002");
		sku_list.add("googleipa_wedo1_com_worldpoker_item003");
		sku_list.add("googleipa_wedo1_com_worldpoker_item004");
		sku_list.add("googleipa_wedo1_com_worldpoker_item005");
		sku_list.add("googleipa_wedo1_com_worldpoker_item006");
		sku_list.add("googleipa_wedo1_com_worldpoker_item007");
		sku_list.add("googleipa_wedo1_com_worldpoker_item008");
		sku_list.add("googleipa_wedo1_com_worldpoker_item009");
		sku_list.add("googleipa_wedo1_com_worldpoker_item010");
		
		IabPublicKey = "YOUR_IAB_PUBLIC_KEY";
        // sku_list and IabPublicKey are set before this call.
        initGooglePlay();		
	}
	
	@Override
	protected String GetPublishPlatformStr() {
		return "googleplay";
	}
	
	@Override
	protected boolean IsSupportFacebook() {
		return true;
	}
}
