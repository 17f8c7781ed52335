/*
 * Hosts the game's Cocos2d-x activity and acts as the Java side of the native bridge. onCreate
 * stores the instance in the static engineActive and creates the shared WDKernel once per process.
 * Lifecycle, activity-result and back-key events are then forwarded to that kernel. The static
 * methods are entry points for native code: some reach overridable instance hooks through
 * engineActive, and many delegate straight to WDKernel statics, while the native declarations
 * carry results back. A device UUID is computed during onCreate and cached both in a static and in
 * shared preferences.
 */
package com.engine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;



public class EngineActive  extends Cocos2dxActivity{
	
	// 下面两个 用于自动生成UUID
	protected static final String PREFS_FILE = "wd_device_id.xml";
	protected static final String PREFS_DEVICE_ID = "wd_device_id";
	/**
	 * Shared by all instances. It stays null until InitializeDeviceUuid succeeds, and
	 * getDeviceUuid dereferences it without a check.
	 */
	protected static UUID uuid;
	
	// self instance
	protected static EngineActive engineActive = null;
	
	/**
	 * Static, so it outlives a recreated activity in the same process. onCreate builds it only
	 * when null but calls create on every onCreate.
	 */
	protected static WDKernel mWDKernel = null;
	
	// 自己消息分析的Appkey
	protected String selfAnalyKey = null;
	
	/**
	 * engineActive is set here, so static bridges that go through it must not run before onCreate.
	 * selfAnalyKey is handed to create, so a subclass must assign it before this method runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engineActive = this;
		
		if(mWDKernel == null)
			mWDKernel = new WDKernel();
		
		mWDKernel.create(this, relativelayout, mGLSurfaceView, selfAnalyKey);
		
		// A UUID failure is only printed and startup continues, which leaves uuid null and makes a
		// later GetUUID throw.
		try {
			InitializeDeviceUuid(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	protected void onPause()
	{
		super.onPause();
		
		if(mWDKernel != null)
			mWDKernel.onPause();
	}
	
	protected void onResume()
	{
		super.onResume();
		
		if(mWDKernel != null)
			mWDKernel.onResume();
	}
	
	/**
	 * The kernel is torn down before super.onDestroy. The process is then killed after a 500 ms
	 * pause, and an interrupted sleep is ignored. All statics therefore start fresh on the next
	 * launch.
	 */
	public void onDestroy() {
		
		if(mWDKernel != null)
			mWDKernel.onDestroy();
		
		super.onDestroy();
		//Activity销毁时，停止应用程序，杀死进程
		try{
			Thread.sleep(500);
		}catch(InterruptedException ie)
		{
			
		}
		System.exit(0);
	}
	
	protected void onStart()
	{
		super.onStart();
		
		if(mWDKernel != null)
			mWDKernel.onStart();
	}
	
	protected void onStop()
	{
		super.onStop();
		
		if(mWDKernel != null)
			mWDKernel.onStop();
	}
	
	/**
	 * Computes the device UUID at most once per process. It double-checks under the class lock so
	 * concurrent callers agree on one value. On first run it is derived from ANDROID_ID, or made
	 * random when ANDROID_ID is missing or equals the single excluded value. The result is then
	 * saved to prefs so later runs reuse it.
	 */
	public void InitializeDeviceUuid(Context context)
	{
		//UUID
		if(uuid == null)

		{
			synchronized (EngineActive.class) {
			if(uuid == null)
			{
				// Mode 0 is Context.MODE_PRIVATE.
				final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
				final String id = prefs.getString(PREFS_DEVICE_ID, null);
				
				// A stored id always wins, so the value stays the same across runs even if the
				// ANDROID_ID branch would now give another result.
				if(id != null)
				{
					// Use the ids previously computed and stored in the prefs file
					uuid = UUID.fromString(id);
				}else
				{
					final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					
					// Use the Android ID unless it's missing or the known broken value,
					// in which case fall back on a random UUID which we store
					// to a prefs file
					try
					{
						if(androidId != null && !"9774d56d682e549c".equals(androidId))
						{
							// nameUUIDFromBytes is deterministic: the same ANDROID_ID always
							// yields the same UUID, even if the prefs file is cleared. The random
							// branch gives a new value every time it runs.
							uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
						}else
						{
							uuid = UUID.randomUUID();
						}	
					}catch(UnsupportedEncodingException e)
					{
						// Turns the checked encoding exception into an unchecked one. onCreate
						// catches it.
						throw new RuntimeException(e);
					}
					
					// Write the value out to the prefs file
					prefs.edit().putString(PREFS_DEVICE_ID,uuid.toString() ).commit();
				}
				
			}
			}
		}
		
	}
	
	/**
	 * Valid only after InitializeDeviceUuid has set uuid.
	 */
	public String getDeviceUuid()
	{
		return uuid.toString();
	}
	
	/**
	 * Gives a new value on each call. It is not stored and is unrelated to the device UUID.
	 */
	public String RandomUUID()
	{
		return UUID.randomUUID().toString();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mWDKernel != null)
			mWDKernel.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Back is forwarded to the kernel and reported as handled whatever the kernel does. Menu is
	 * swallowed. All other keys get the default handling.
	 */
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent){
		
        boolean r = true;
		if(KeyEvent.KEYCODE_BACK == pKeyCode)
		{
			if(mWDKernel != null)
				 mWDKernel.onKeyDown(pKeyCode, pKeyEvent);
		}
		else if(KeyEvent.KEYCODE_MENU == pKeyCode) 
		{
			// menu key is consumed
		}
		else
		{
			r = super.onKeyDown(pKeyCode, pKeyEvent);
		}
		
		return r;
    }
	
	
	/*
	 * GetPublishPlatform 
	 * 分发平台
	 */
	public static String GetPublishPlatform()
	{
		// Goes through the instance, so a subclass changes the platform by overriding
		// GetPublishPlatformStr.
		return engineActive.GetPublishPlatformStr();
	}
	
	protected String GetPublishPlatformStr()
	{
		return "googleplay";
	}
	
	/*
	 * FB 相关
	 */
	public static native void nativeFBInviteSuccess(int friends);
	public static native void nativeFBShareSuccess();
	public static native void nativeFBFetchSuccess();
	
	/**
	 * These C2J bridges dispatch to instance hooks. The defaults report no Facebook support, and
	 * login and logout do nothing unless a subclass overrides them.
	 */
	public static boolean C2JIsSupportFacebook()
	{
		return engineActive.IsSupportFacebook();
	}
	public static void C2JFBLogout()
	{
		engineActive.FacebookLogout();
	}
	public static void C2JFBLogin()
	{
		engineActive.FacebookLogin();
	}
	
	protected void FacebookLogout()
	{
		
	}
	protected void FacebookLogin()
	{
		
	}
	protected boolean IsSupportFacebook()
	{
		return false;
	}
	
	
	/*
	 * wifi相关
	 */
	protected boolean IsWifiConnectNow()
	{
		// Checks only the Wi-Fi network type, so a device on mobile data alone reports false.
		ConnectivityManager connectMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfoWifi = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	    return networkInfoWifi.isConnected();
	}
	
	public static boolean IsWifiConnect()
	{
		return engineActive.IsWifiConnectNow();
	}
	
	/*
	 * 震动摇一摇
	 */
	public static void C2JShake()
	{
		// Vibrates for 500 ms. This relies on engineActive already being set.
		Vibrator vibrator=(Vibrator)engineActive.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500); //设置震动时间

	}
	
	
	
	public static boolean GooglePlayServicesIsEnable() {
		return WDKernel.GooglePlayServicesIsEnable();
	}
	
	public static String getCurrentNetworkTime() { 
		return WDKernel.getCurrentNetworkTime(); 
	}
	
	public static String getElapsedRealtime()
	{
		return WDKernel.getElapsedRealtime();
	}
	
	public static void ShowMoreGames()
	{
		WDKernel.ShowMoreGames();
	}
	
	public static void showMessageBox(String title , String message)
	{
		WDKernel.showMessageBox(title,message);
	}
	
	public static void ShowLink(String strUrl)
	{
		WDKernel.ShowLink(strUrl);
	}
	
	public static void ShowRateDlg(String appname, String message, String strurl)
	{
		WDKernel.ShowRateDlg(appname, message ,strurl);
	}
	
	public static void ShowAd()
	{
		WDKernel.ShowAd();
	}
	
	public static void HideAd()
	{
		WDKernel.HideAd();
	}	

	public static void TopAd()
	{
		WDKernel.TopAd();
	}
	
	public static void BottomAd()
	{
		WDKernel.BottomAd();
	}
	
	public static long GetMoreGamesVersion()
	{
		return WDKernel.GetMoreGamesVersion();
	}
	
	public static void ShowQuitAd()
	{
		WDKernel.ShowQuitAd();
	}
	
	public static boolean IsVideoADReady()
	{
		return WDKernel.IsVideoADReady();
	}
	
	public static void ShowVideoAD()
	{
		WDKernel.ShowVideoAD();
	}
	
	public static void ShowLoading()
	{
		WDKernel.ShowLoading();
	}
	
	public static void HideLoading()
	{
		WDKernel.HideLoading();
	}
	
	public static void ShowPayStore()
	{
		WDKernel.ShowPayStore();
	}
	
	public static long GetDeviceMemory ()
	{
		return WDKernel.GetDeviceMemory();
	}
	
	public static void ShareAppFixTool(String lpToolName)
	{
		WDKernel.ShareAppFixTool(lpToolName);
	}
	
	public static void ShareAppFixToolUrl(String lpToolName,final String lpImagePath)
	{
		WDKernel.ShareAppFixToolUrl(lpToolName,lpImagePath);
	}
	
	
	public static void SetAlarmTime(int eventId,int millonsecTime) {
		
		WDKernel.SetAlarmTime(eventId,millonsecTime);
	}
	
	/*
	 * QQ
	 */
	
	public static native void nativeQQLoginFinish();
	public static native void nativeQQShareFinish();
	
	public static boolean C2JIsSupportQQ()
	{
		return WDKernel.C2JIsSupportQQ();
	}
	
	public static void C2JLoginQQ()
	{
		WDKernel.C2JLoginQQ();
	}
	
	public static void C2JShareQQ()
	{
		WDKernel.C2JShareQQ();
	}
	
	
	
	public static void ShareApp(String ShareType, String ShareText, String ShareUrl)
	{
		WDKernel.ShareApp(ShareType,ShareText,ShareUrl);
	}
	
	public static void ShowShareFromScore(String msgStr)
	{
		WDKernel.ShowShareFromScore(msgStr);
	}
	
	public static boolean hasShareTool(String name)
	{
		return WDKernel.hasShareTool(name);
	}
	
	public static void ShowTips(String msgStr)
	{
		WDKernel.ShowTips(msgStr);
	}
	
	public static void ShowFullSceneAd()
	{
		WDKernel.ShowFullSceneAd();
	}
	
	public static void HideFullSceneAd()
	{
		WDKernel.HideFullSceneAd();
	}
	
	public static int FullSceneAdShowTimes()
	{
	   return  WDKernel.FullSceneAdShowTimes();
	}
	
	public static void ShowLeaderboard(String leadboardid)
	{
		WDKernel.ShowLeaderboard(leadboardid);
	}
	
	public static void ShowAchievement()
	{
		WDKernel.ShowAchievement();
	}
	
	public static void SubmitScore(String leadboardid,int score)
	{
		WDKernel.SubmitScore(leadboardid,score);
	}
	
	public static void UnLockAchievement(String AchievementId)
	{
		WDKernel.UnLockAchievement(AchievementId);
	}
	
	public static void IncrementAchievement(String AchievementId, int NumSteps)
	{
		WDKernel.IncrementAchievement(AchievementId,NumSteps);
	}
	
	public static String GetPlayerName()
	{
		// Always returns an empty string.
		return "";
	}
	
	public static native void nativeOnMMStore(String orderId, boolean success ,String strInfo);
	
	public static String GetUUID()
	{
		// Needs both onCreate and a successful InitializeDeviceUuid; otherwise it throws.
		return engineActive.getDeviceUuid();
	}
	
	public static String GetRandomUUID()
	{
		return engineActive.RandomUUID();
	}
	
	/*
	 * G+
	 */
	public static void LoginGoogle()
	{
		WDKernel.LoginGoogle();
	}
	
	public static void SendGoogleAnyMsg(String ScreenName)
	{
		WDKernel.SendGoogleAnyMsg(ScreenName);
	}
	
	public static boolean IsLoginGoogle()
	{
		return WDKernel.IsLoginGoogle();
	}
	
	/*
	 * 内购相关
	 */
	public static native String EnCodeOrderInfo(String orderInfo);
	
	/**
	 * Implemented in native code, and its int result is returned to the Java caller as is.
	 */
	public static native int nativeBuyItem(String orderId, String orderInfo, String key);
	
	/**
	 * Native callbacks through which Java reports video-ad completion and destruction back to the
	 * game.
	 */
	public static native void nativeOnVideoAdCompleted(boolean isSuc);
	
	public static native void nativeOnDestoryCallback();

}
