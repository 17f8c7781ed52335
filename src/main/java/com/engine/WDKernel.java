/*
 * Connects a game's native side to Android services: ads through AdMgr, sharing, dialogs and
 * links, alarms, a network clock, device probes, and Google Play Games sign-in, leaderboards and
 * achievements. create must run first. It stores the instance in a static field that most static
 * entry points dereference, builds the message handler, checks the entry class, and then sets up
 * ads, the loading spinner, the home-key receiver, alarms and the network time thread. Most static
 * methods only pack their arguments into a Message or post a Runnable, so the UI work runs later
 * on the thread that called create. The lifecycle methods pass through to AdMgr and GameHelper.
 */
package com.engine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gamehelp.GameHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.garvivik.Ad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class WDKernel implements GameHelper.GameHelperListener,VideoAdListener {
	/**
	 * Message codes for the switch in createHandler. Each static entry point sends one code, and
	 * its case casts msg.obj to the type that sender stored, so the values must stay distinct and
	 * each sender and its case must agree on the payload.
	 */
	private static final int HANDLER_SHOW_DIALOG = 1;
	private static final int HANDLER_SHOW_URL = 2;
	private static final int HANDLER_STORE_OPEN = 3;
	private static final int HANDLE_SHARE_APP = 4;
	private static final int HANDLE_SHARE_MSG = 5;
	private static final int HANDLE_SHOW_TIPS = 6;
	private static final int HANDLE_SHOW_FULL_AD = 7;
	private static final int HANDLE_SHARE_FIXTOOL = 8;
	private static final int HANDLE_LOGIN_GOOGLE = 9;
	private static final int HANDLE_SHARE_FIXTOOL_URL = 10;
	private static final int HANDLE_SET_ALARM = 11;
	private static final int HANDLE_SEND_GOOGLEANALY = 12;
	private static final int HANDLE_START_ADMGR = 13;
	private static final int HANDLE_SHOW_RATE_DLG = 14;
	private static final int HANDLE_OPEN_SNS_URL = 15;

	/**
	 * Assigned in create and read by nearly every static method and by the static Runnables.
	 * Before create runs, any call through it fails with a NullPointerException.
	 */
	private static WDKernel m_pSELF = null;
	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that called create.
	 */
	private Handler m_Handler;

	private Activity m_pActivity;
	/**
	 * Created hidden in create and toggled only by _ShowLoading through ShowLoading and
	 * HideLoading.
	 */
	private static ProgressBar mProgressBar;

	// ==========================================
	protected void create(Activity pActivity, RelativeLayout layout,
			View view, String analyKey) {
		// Stored first so that callbacks fired during the rest of setup can already reach this
		// instance.
		WDKernel.m_pSELF = this;
		m_pActivity = pActivity;
		mLayout = layout;
		mGLView = view;
		mSelfAnalyKey=analyKey;

		// The handler is built before the entry class check, so the message-based static methods
		// still have a target even when create returns early.
		createHandler();
		// 判断app包名
		String clsName = m_pActivity.getPackageName();
		// Accepts either package + ".Main" or package + its last segment. For example, package
		// com.a.Game needs com.a.Game.Main or com.a.Game.Game. If neither class loads, a toast is
		// shown and everything after this point (UI flags, ads, spinner, receiver, alarms, game
		// helper) is skipped.
		try {
			Class.forName(clsName + ".Main");
		} catch (ClassNotFoundException e1) {
			try {
				String[] clpath = clsName.split("\\.");
				Class.forName(clsName + "." + clpath[clpath.length - 1]);
			} catch (ClassNotFoundException e2) {
				Toast.makeText(
						m_pActivity,
						"app入口类要命名为packname.Main 或 packname+packname最后一段名(如com.wedo1.ABC.ABC)",
						Toast.LENGTH_LONG).show();
				return;
			}

		}

		// !hide navbar is has navbar
		UnshowSystemUI();
		// !keep open
		m_pActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// !ad
		if(admgr!=null){
			// Registers a Wedo1 full ad with argument 0 before Init gives AdMgr the activity,
			// layout, view, analytics key and this object, which implements the video ad callback.
			admgr.AddFullAd(new Wedo1(admgr,m_pActivity),0);
			admgr.Init(m_pActivity, mLayout, mGLView, mSelfAnalyKey,this);
		}
		// Spinner setup is wrapped so that a failure here is only logged and the rest of create
		// still runs.
		try {
		mProgressBar = new ProgressBar(m_pActivity);
		// RelativeLayout sizes are in pixels, so the spinner is 60 by 60 pixels and centred in the
		// parent layout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(60, 60);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mProgressBar.setLayoutParams(layoutParams);
		layout.addView(mProgressBar);
		mProgressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//! home 事件监听 home._recent
		homeReceiver = new InnerReceiver(); 
		// A home key press arrives as ACTION_CLOSE_SYSTEM_DIALOGS with the extra reason "homekey".
		// InnerReceiver uses it to queue a full ad for the next onStart.
		m_pActivity.registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		// listening a time.
		InitializeTimeAlarm();
		// The time request blocks on HTTP with 3-second timeouts, so it runs on its own thread and
		// reports through SetNetworkTimeDate.
		new Thread(new NetworkTimeRunnable()).start();
		
		// startAd is queued rather than called, so it runs on the handler's thread after the
		// current work, including the rest of create, has finished.
		Message message = new Message();
		message.what = HANDLE_START_ADMGR;
		m_Handler.sendMessage(message);
		
		// google game helper
		int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(m_pSELF.m_pActivity);
		// The helper is created only when Play Services reports SUCCESS. Otherwise mGameHelp stays
		// null until SignInGoogle creates it.
		if(res==ConnectionResult.SUCCESS&&m_pSELF.mGameHelp==null){
			mGameHelp = new GameHelper(m_pActivity, CLIENT_GAMES);
			mGameHelp.setup(m_pSELF);	
		}
						
	}

	//! 消息分发器
	private void createHandler() {
		// Single dispatch point for the UI work requested by the static methods. Each case reads
		// the payload in the layout its sender used: msg.obj, arg1 or the Bundle data.
		m_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_SHOW_DIALOG: {
					showDialog(((DialogMessage) msg.obj).title,
							((DialogMessage) msg.obj).message);
				}
					break;
				case HANDLER_SHOW_URL: {
					String strUrl = (String) msg.obj;
					
					Intent it;
					try {
						Uri uri = Uri.parse(strUrl);
						it = new Intent(Intent.ACTION_VIEW, uri);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						// For store links, the installed packages are scanned. If the store app is
						// present, the intent is pinned to it so the link opens there. If it is
						// absent, the intent stays unpinned.
						if(strUrl.startsWith("market://")||strUrl.startsWith("https://play.google.com")){
							final List<PackageInfo> packs = m_pSELF.m_pActivity.getPackageManager().getInstalledPackages(0); 
			                for(int i=0;i<packs.size();i++)    {  
			                    PackageInfo p = packs.get(i); 
			                    
			                    if(p.packageName.equals("com.android.vending")){
			                    	it.setPackage("com.android.vending");
			                    	break;
			                    }
			                }  							
						}
						
						m_pSELF.m_pActivity.startActivity(it);
					} catch (Exception e) {
						// If the first start throws, for example because the pinned package cannot
						// take the link, it retries with a plain VIEW intent that has no package.
						// A second failure is only logged.
						try {
						Uri strHttp = Uri.parse(strUrl);
						it = new Intent(Intent.ACTION_VIEW, strHttp);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_pSELF.m_pActivity.startActivity(it);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
					break;
				case HANDLER_STORE_OPEN: {
					ShowStore();
				}
					break;
				case HANDLE_SHARE_APP: {
					shareApp(((String[])msg.obj)[0],((String[])msg.obj)[1],((String[])msg.obj)[2]);
				}
					break;
				case HANDLE_SHARE_MSG: {
					showShareFromScore((String)msg.obj);
				}
					break;
				case HANDLE_SHOW_TIPS: {
					showTips((String)msg.obj);
				}
					break;
				case HANDLE_SHOW_FULL_AD: {
					// A non-zero arg1 shows the full ad and zero hides it. ShowFullSceneAd sends 1
					// and HideFullSceneAd sends 0.
					if(admgr!=null)
						admgr.showFullAd(msg.arg1!=0);
				}
					break;
				case HANDLE_SHARE_FIXTOOL: {
					shareFixTool((String)msg.obj);
				}
					break;		
				case HANDLE_LOGIN_GOOGLE: {
					SignInGoogle();
				}
					break;
				case HANDLE_SHARE_FIXTOOL_URL: {
					// The tool name travels in obj and the URL in the Bundle under "strurl",
					// matching what ShareAppFixToolUrl packs.
					String strurl = msg.getData().getString("strurl");
					shareFixToolUrl((String)msg.obj,strurl);
				}
					break;			
				case HANDLE_SET_ALARM: {
					// The int array is {id, seconds}, in the order SetAlarmTime builds it.
					settimealarm(((int[])msg.obj)[0],((int[])msg.obj)[1]);
				}
				    break;
				case HANDLE_SEND_GOOGLEANALY: {
					String ScreenName = msg.getData().getString("name");
					if(admgr!=null)
						admgr.SendGoogleAnly(ScreenName);
				}
					break;
				case HANDLE_START_ADMGR: {
					if(admgr!=null)
						admgr.startAd();
				}
					break;	
				case HANDLE_SHOW_RATE_DLG: {
				    showRateDlg(((DialogMessage) msg.obj).title,
							((DialogMessage) msg.obj).message,((DialogMessage) msg.obj).url);		
				}
				    break;
				case HANDLE_OPEN_SNS_URL: {
					openSNSUrl(msg.arg1);		
				}
				    break;
				}
			}
		};
	}


	protected String mSelfAnalyKey = null;

	private View mGLView;
	private RelativeLayout mLayout;

	/**
	 * Assigned at construction and public. Most uses here check it for null first, so a null value
	 * turns those ad paths into no-ops.
	 */
	public AdMgr admgr = new AdMgr();


	/**
	 * Clears and re-registers the alarms, then sets alarm id 0 to 24*60*60 = 86400 seconds, the
	 * same seconds unit that SetAlarmTime passes.
	 */
	protected void InitializeTimeAlarm()
	{
		TimeAlarm.ClearTimeAlarm(m_pActivity);
		TimeAlarm.SetTimeAlarm(m_pActivity);
		TimeAlarm.SetAlarm(m_pActivity,0,24*60*60);
	}
	/**
	 * Stays empty until NetworkTimeRunnable succeeds, so getCurrentNetworkTime returns "" before
	 * then or after a failed request.
	 */
	private String mNetworkTimeString="";

	protected void onPause() {
		// !reset full ad click time.
		if (admgr!=null)
			admgr.OnPause();
	}

	protected void onResume() {
		if (admgr!=null)
			admgr.OnResume();
	}

	public void onDestroy() {
		// create registers the receiver only after the entry class check passes.
		if (homeReceiver != null)
			m_pActivity.unregisterReceiver(homeReceiver);
		if (admgr!=null)
			admgr.OnDestroy();
	}
    
	public static boolean GooglePlayServicesIsEnable(){
		// Reads the activity through m_pSELF, so create must already have run.
		int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(m_pSELF.m_pActivity);
	    return res == ConnectionResult.SUCCESS;
	}
	
	public static String getCurrentLanguage(){
		return Locale.getDefault().getLanguage();
	}
	
	public void SetNetworkTimeDate(String sDate){
		mNetworkTimeString=sDate;
	}
	public String GetNetworkTimeDate() {
		return mNetworkTimeString;
	}
	
	public static String getCurrentNetworkTime(){
		return m_pSELF.GetNetworkTimeDate();
	}
	
	/**
	 * Returns milliseconds since boot, counting deep sleep, as a decimal string. For example, 5000
	 * ms gives "5000". It gives "0" if the call throws.
	 */
	public static String getElapsedRealtime(){
		long t=0;
		try {
			t = SystemClock.elapsedRealtime();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ""+t;
	}
	static public void ShowMoreGames() {
		try {
			Intent intent = new Intent();
			// Starts EngineMoreGames directly instead of through the handler. A failure is only
			// logged.
			intent.setClass(m_pSELF.m_pActivity,EngineMoreGames.class);
			m_pSELF.m_pActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Can be called from any thread, because showDialog builds the dialog later on the handler's
	 * thread.
	 */
	static public void showMessageBox(String title, String message) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_DIALOG;
		msg.obj = new DialogMessage(title, message);
		m_pSELF.m_Handler.sendMessage(msg);
	}

	static public void ShowLink(String url) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_URL;
		msg.obj = url;
		m_pSELF.m_Handler.sendMessage(msg);
	}

	protected void showDialog(String title, String message) {
		// The OK listener is empty because AlertDialog buttons dismiss the dialog by default.
		Dialog dialog = new AlertDialog.Builder(m_pSELF.m_pActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		dialog.show();
	}


	static public void ShowRateDlg(String title, String message,String strUrl){
	  Message msg = new Message();
	  msg.what = HANDLE_SHOW_RATE_DLG;
	  msg.obj = new DialogMessage(title, message,strUrl);
	  m_pSELF.m_Handler.sendMessage(msg);
	}
	
	/**
	 * strUrl is final because the OK listener captures it and reads it when clicked.
	 */
	protected void showRateDlg(String title, String message,final String strUrl) {
		AlertDialog.Builder ad = new AlertDialog.Builder(m_pSELF.m_pActivity);
		ad.setTitle(title); // 设置标题
		ad.setMessage(message); // 设置内容
		ad.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Uri uri = Uri.parse(strUrl);
					Intent it=null;
					boolean isGooglePlay=false;
					// Uses the same store pinning as the HANDLER_SHOW_URL case but with no retry.
					// Any exception is swallowed, and the dialog is still dismissed afterwards.
					if(strUrl.startsWith("market://")||strUrl.startsWith("https://play.google.com")){
						final List<PackageInfo> packs = m_pSELF.m_pActivity.getPackageManager().getInstalledPackages(0); 
		                for(int i=0;i<packs.size();i++)    {  
		                    PackageInfo p = packs.get(i); 
		                    
		                    if(p.packageName.equals("com.android.vending")){
		                    	it = new Intent(Intent.ACTION_VIEW, uri);
		                    	it.setPackage("com.android.vending");
		                    	isGooglePlay=true;
		                    	break;
		                    }
		                }
		                
		                if(!isGooglePlay){
		                	uri = Uri.parse(strUrl);
		                	it = new Intent(Intent.ACTION_VIEW, uri);
		                }
					}else{
						it = new Intent(Intent.ACTION_VIEW, uri);	               	
					}
					
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					m_pSELF.m_pActivity.startActivity(it);
				} catch (Exception e) {
				}
				dialog.dismiss(); // 关闭alertDialog
			}
		});
		ad.setNeutralButton("No", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); // 关闭alertDialog
			}
		});
		final Dialog dialog = ad.create();  
		dialog.show();
	}

	/**
	 * Read only by ShowAd, ShowFullSceneAd and onStart. Hiding and moving the banner ignore it.
	 */
	private boolean enableAD = true;
	static public void EnableAd() {
		m_pSELF.enableAD = true;
	}

	static public void DisableAd() {
		m_pSELF.enableAD = false;
	}

	static public void ShowAd() {
		// When ads are disabled the call is dropped rather than queued, so a later EnableAd does
		// not show the banner by itself.
		if (m_pSELF.enableAD)
			m_pSELF.adsHandler.post(showAdsRunnable);
	}

	static public void HideAd() {
		m_pSELF.adsHandler.post(unshowAdsRunnable);
	}

	static public void TopAd() {
		m_pSELF.adsHandler.post(topAdsRunnable);
	}

	static public void BottomAd() {
		m_pSELF.adsHandler.post(bottomAdsRunnable);
	}

	/**
	 * Does not read m_pSELF, so it can be called before create.
	 */
	static public long GetMoreGamesVersion() {
		return Ad.GetVersionTime();
	}
	
	

	protected void showQuitAd() {
		try {
			Ad.ShowQuitAd(m_pActivity);
		} catch (Exception e) {
			Log.e("WEDO1 ERROR", e.getMessage());
		}
	}

	static public void ShowQuitAd() {
		m_pSELF.adsHandler.post(quitAD);
	}
    
	static public boolean IsVideoADReady() {
		// Answered synchronously on the caller's thread, unlike ShowVideoAD, which is posted.
		return m_pSELF.isVideoAdReady();
	}

	static public void ShowVideoAD() {
		m_pSELF.adsHandler.post(showVideoAdRunnable);
	}

	protected boolean isVideoAdReady() {
		return admgr.isVideoAdReady();
	}

	static public void ShowLoading() {
		m_pSELF.adsHandler.post(showLoading);
	}

	static public void HideLoading() {
		m_pSELF.adsHandler.post(hideLoading);
	}
	
	private void _ShowLoading(boolean bShow) {
		if (bShow) {
			// bringToFront keeps the spinner above the GL view and other children added to the
			// layout.
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.bringToFront();
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	// accepts directory names of the form "cpuN"
	private static final FileFilter CPU_FILTER = new FileFilter() {
	    @Override
	    public boolean accept(File pathname) {
	        String path = pathname.getName();
	        if (path.startsWith("cpu")) {
	            // The suffix after "cpu" must be all digits. "cpu0" and "cpu12" pass, while
	            // "cpufreq" and "cpuidle" fail at their first letter. A bare "cpu" passes because
	            // the loop runs zero times.
	            for (int i = 3; i < path.length(); i++) {
	                if (path.charAt(i) < '0' || path.charAt(i) > '9') {
	                    return false;
	                }
	            }
	            return true;
	        }
	        return false;
	    }
	};
	
	private static int getNumberOfCPUCores() {
	    // Reports one core up to API 10. If listFiles returns null because the directory can't be
	    // read, the NullPointerException is caught and the default of 1 stands.
	    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
	        return 1;
	    }
	    int cores=1;
	    try {
	        cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
	    } catch (SecurityException e) {
	    } catch (NullPointerException e) {
	    }
	    return cores;
	}
	
	public static int getMaxCpuFreq() {
	    //1. get the num of cores.
	    int result = 0;
	    boolean readFailed = false;
	    int cpuCount = getNumberOfCPUCores();
	    // Visits cpu0 to cpu(N-1) using the core count and keeps the largest max frequency. Cores
	    // with no cpuinfo_max_freq file are skipped.
	    for (int i=0; i<cpuCount; i++) {
	        String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
	        File cpuInfoMaxFreqFile = new File(filename);
	        if (cpuInfoMaxFreqFile.exists()) {
	            byte[] buffer = new byte[128];
	            FileInputStream stream = null;
	            try {
	                stream = new FileInputStream(cpuInfoMaxFreqFile);
	                try {
	                    // Reads up to 128 bytes and keeps the leading digits. For example,
	                    // "1804800\n" stops at index 7 and parses to 1804800, in kHz as cpufreq
	                    // reports it. A file starting with a non-digit gives an empty string,
	                    // which throws NumberFormatException and skips that core.
	                    stream.read(buffer);
	                    int endIndex = 0;
	                    //Trim the first number out of the byte buffer.
	                    while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9'
	                      && endIndex < buffer.length) endIndex++;
	                    String str = new String(buffer, 0, endIndex);
	                    int freqBound = Integer.parseInt(str);
	                    if (freqBound > result) { //treat it as the max frequency.
	                    	result = freqBound;
	                    }
	                } catch (NumberFormatException e) {
	                } finally {
	                    stream.close();
	                }
	            } catch (IOException e) {
	            	// An I/O failure on any core throws away the values found so far, stops the
	            	// loop and makes the method return 0.
	            	result = 0;
	            	readFailed = true;
	                break;
	            }
	        }
	    }
	    //2. A fresh try using /proc/cpuinfo.
	    if (result == 0 && !readFailed) {
	        try {
	            FileInputStream stream = new FileInputStream("/proc/cpuinfo");
	            int freqBound = 0;
	            freqBound *= 1000; 
	            if (result < 0) {
	            	result = freqBound;
	            }
	            stream.close();
	        } catch (IOException e){ //ignore the exception.
	            result = 0;
	        }
	    }
	    Log.e("CPU Max Freq", result + "");
	    return result;
	}

	/**
	 * Reads the server clock from the Date header of a plain GET. The response body is never read.
	 * The site is chosen by whether the default language is "zh".
	 */
	public class NetworkTimeRunnable implements Runnable {
		private String sT = "";
		@Override
		public void run() {
			try {
				String sLan = getCurrentLanguage();
				
				String turl= "http://www.bing.com";
				if(sLan.equals("zh")){
					turl= "http://www.baidu.com";
				}
				URL url = new URL(turl);
				HttpURLConnection uc = (HttpURLConnection)url.openConnection();
				uc.setRequestProperty("User-Agent", "Mozilla/5.0");
				uc.setDoInput(true);
				uc.setRequestMethod("GET");
				uc.setUseCaches(false);
				uc.setInstanceFollowRedirects(true);
				uc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				uc.setRequestProperty("Content-Length", "0");
				uc.setConnectTimeout(3000);
				uc.setReadTimeout(3000);
				uc.connect();
				// getDate returns milliseconds since the epoch from the Date header. Keeping the
				// first 10 digits of a 13-digit value turns it into whole seconds. If there is no
				// header, getDate gives 0, and "0".substring(0, 10) throws, so the stored time
				// stays empty.
				long ld =  uc.getDate();
				uc.disconnect();
				sT = ""+ld;
				sT = sT.substring(0, 10);
				m_pSELF.SetNetworkTimeDate(sT);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// GoogleStore
	static public void ShowPayStore(){
		Message msg = new Message();
		msg.what = HANDLER_STORE_OPEN;
		m_pSELF.m_Handler.sendMessage(msg);
	}

	/**
	 * Only shows a fixed alert. No store screen is opened here.
	 */
	protected void ShowStore() {
		Dialog dialog = new AlertDialog.Builder(m_pSELF.m_pActivity)
				.setTitle("Alert")
				.setMessage("Is not opening...")
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}


	static public long GetDeviceMemory() {
		String meminfoPath = "/proc/meminfo";
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader(meminfoPath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			// Reads only the first line, the MemTotal line of /proc/meminfo. For example,
			// "MemTotal:  2048000 kB" splits to fields[1] = "2048000", and 2048000 / 1024 = 2000
			// MB. An IOException leaves the result at 0.
			String line = bufferedReader.readLine();
			String[] fields = line.split("\\s+");
			initial_memory = Integer.parseInt(fields[1]) / 1024;
			bufferedReader.close();
		} catch (IOException e) {
		}

		return initial_memory;
	}

	static public void ShareAppFixTool(String toolname){
		Message msg = new Message();
		msg.what = HANDLE_SHARE_FIXTOOL;
		msg.obj = toolname;
		m_pSELF.m_Handler.sendMessage(msg);
	}
	
	static public void ShareAppFixToolUrl(String toolname,String strurl){
		Message msg = new Message();
		msg.what = HANDLE_SHARE_FIXTOOL_URL;
		msg.obj = toolname;
		Bundle b = new Bundle();
		// The URL goes in the Bundle because obj already carries the tool name.
		b.putString("strurl", strurl);
		msg.setData(b);
		m_pSELF.m_Handler.sendMessage(msg);
	}
	
	static public void SetAlarmTime(int id,int seconds){
		// The array order {id, seconds} must match how the HANDLE_SET_ALARM case unpacks it.
		int[] arr = {id,seconds};
		Message msg = new Message();
		msg.what = HANDLE_SET_ALARM;
		msg.obj = arr;
		m_pSELF.m_Handler.sendMessage(msg);
	}
	
	protected void settimealarm(int id,int seconds){
		TimeAlarm.SetAlarm(m_pSELF.m_pActivity,id, seconds);
	}
	
	/**
	 * The C2J wrappers and this getter call the instance methods directly, not through the
	 * handler, so GetPublishPlatformStr, IsSupportQQ, LoginQQ and ShareQQ run on the caller's
	 * thread. Their defaults return a fixed value or do nothing.
	 */
	public static String GetPublishPlatform(){
		return m_pSELF.GetPublishPlatformStr();
	}
	
	protected String GetPublishPlatformStr(){
		return "googleplay";
	}
	
	public static boolean  C2JIsSupportQQ(){
		return m_pSELF.IsSupportQQ();
	}
	
	protected boolean IsSupportQQ(){
		return false;
	}
	
	public static void  C2JLoginQQ(){
		m_pSELF.LoginQQ();
	}
	
	public static void  C2JShareQQ(){
		m_pSELF.ShareQQ();
	}
	
	public void LoginQQ(){
		
	}
	
	public void ShareQQ(){
		
	}
	
	
	
	// share
	public static void ShareApp(String lpFile,String lpText,String lpUrl) {
		String[] arr={lpFile,lpText,lpUrl};
		
		Message msg = new Message();
		msg.what = HANDLE_SHARE_APP;
		msg.obj = arr;
		m_pSELF.m_Handler.sendMessage(msg);
	}
	public static void ShowShareFromScore(String msgStr){
		Message msg = new Message();
		msg.what = HANDLE_SHARE_MSG;
		msg.obj = msgStr;
		m_pSELF.m_Handler.sendMessage(msg);
	}


	

	
	
	/**
	 * Positional format templates. %1$s and %2$s appear in all three, and %3$s only in the score
	 * template. They are public, so they can be replaced before a share call.
	 */
	public String strShareApp="I'm playing %1$s, %2$s";
	public String strShareAppZh="一起来玩 %1$s, %2$s";
	public String strShareScore="I'm playing %1$s, I got new score :%3$s , %2$s";
	
	
	private void shareApp(String lpFile,String lpText,String lpUrl){
		// The text and URL are joined with no separator before being passed with the file to
		// ShareUtil.
		ShareUtil.shareDirect(m_pSELF.m_pActivity, lpFile, lpText+lpUrl);
	}

	private void showShareFromScore(String strMsg){
		ShareUtil.share(m_pSELF.m_pActivity, strShareScore,strMsg,ShareFileUtil.getShareFileFromAsset(m_pSELF.m_pActivity, "share.jpg"));
	}

	private void shareFixTool(String appname){
		ShareUtil.fixtoolshare(appname,m_pSELF.m_pActivity, strShareApp, null,ShareFileUtil.getShareFileFromAsset(m_pSELF.m_pActivity, "share.jpg"));
	}
	
	private void shareFixToolUrl(String strappname,String strurl){
		String currentlan = WDKernel.getCurrentLanguage();

		// Any default language code containing "zh" selects the Chinese template. Every other
		// language uses strShareApp.
		if(currentlan.indexOf("zh")>=0){
			ShareUtil.fixtoolshareurl(strappname,strurl,m_pSELF.m_pActivity, strShareAppZh, null,ShareFileUtil.getShareFileFromAsset(m_pSELF.m_pActivity, "share.jpg"));
		}else{
			ShareUtil.fixtoolshareurl(strappname,strurl,m_pSELF.m_pActivity, strShareApp, null,ShareFileUtil.getShareFileFromAsset(m_pSELF.m_pActivity, "share.jpg"));
		}
	}
	
	public static boolean hasShareTool(String appname){
		return ShareUtil.hasShareTool(m_pSELF.m_pActivity,appname);
	}




	static public void ShowTips(String msgStr){
	  Message msg = new Message();
	  msg.what = HANDLE_SHOW_TIPS;
	  msg.obj = msgStr;
	  m_pSELF.m_Handler.sendMessage(msg);
	}	         

	private void showTips(String msg){
		Toast.makeText(m_pSELF.m_pActivity, msg, Toast.LENGTH_SHORT).show();	
	}
	
	
	// Hide Bar
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void UnshowSystemUI() {
		// The immersive flags are applied again in onStart because the system can restore the bars
		// after the app comes back to the foreground.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			View decorView = m_pActivity.getWindow().getDecorView(); 
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);

		}
	}

	/**
	 * GameHelper.onStart runs only for an already signed-in user. The first sign-in goes through
	 * SignInGoogle instead.
	 */
	protected void onStart() {
		if(mGameHelp!=null&&mGameHelp.isSignedIn()){
			mGameHelp.onStart(m_pSELF.m_pActivity);
		}
		
		if(admgr!=null)
			admgr.OnStart();
		UnshowSystemUI();

		// needShowFullAd is set by the home-key receiver and consumed once here. It is cleared
		// even when ads are disabled, so a later start does not show a stale ad.
		if (needShowFullAd && enableAD){
			EngineActive.ShowFullSceneAd();
		}

		needShowFullAd = false;
	}

	protected void onStop() {
		
		// Unlike onStart, onStop forwards to GameHelper whenever the helper exists, signed in or
		// not.
		if (mGameHelp != null) {
			mGameHelp.onStop();
		}
		if(admgr!=null)
			admgr.OnStop();

	}

	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
		// Back is always reported as consumed after AdMgr handles it. Every other key returns
		// false so the caller can process it.
		boolean bConsumed = false;
		// !Back ad
		if (KeyEvent.KEYCODE_BACK == pKeyCode) {
			bConsumed = true;
			if(admgr!=null)
				admgr.OnBack();
		}
		
		return bConsumed;
	}

	// full scene ad
	static public void ShowFullSceneAd() {

		if (m_pSELF.enableAD) {
			Message msg = new Message();
			msg.what = HANDLE_SHOW_FULL_AD;
			msg.arg1 = 1;
			m_pSELF.m_Handler.sendMessage(msg);
		}
	}

	static public void HideFullSceneAd() {
		Message msg = new Message();
		msg.what = HANDLE_SHOW_FULL_AD;
		msg.arg1 = 0;
		m_pSELF.m_Handler.sendMessage(msg);
	}
	
	static public int FullSceneAdShowTimes() {
		// Returns 0 when there is no AdMgr.
		return m_pSELF.admgr==null?0:m_pSELF.admgr.fullAdShowTimes;
	}
	
	// GameService
	static public void ShowLeaderboard(String leaderboardId) {
		// The game service entry points call the instance methods directly on the caller's thread.
		// Only the sign-in they may trigger goes through the handler.
		m_pSELF.OnLeaderboard(leaderboardId);
	}
	
	static public void ShowAchievement(){
		m_pSELF.OnAchievement();
	}
	
	static public void SubmitScore(String leaderboardId,int score){
		m_pSELF.OnReportScore(leaderboardId,score);
	}
	
	static public void UnLockAchievement(String achievementId){
		m_pSELF.OnUnLockAchievement(achievementId);
	}
	
	static public void IncrementAchievement(String achievementId,int numSteps){
		m_pSELF.OnIncrementAchievement(achievementId,numSteps);
	}

	/**
	 * Passed as the client flags to both GameHelper constructions.
	 */
	static public final int CLIENT_GAMES = 0x01;

	class InnerReceiver extends BroadcastReceiver
	{
		final String SYSTEM_DIALOG_REASON_KEY = "reason";

		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
			{
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null)
				{
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY))
					{
						// The flag is set only when an AdMgr exists, so without ads no full ad is
						// queued for onStart.
						if(m_pSELF.admgr!=null) {
							m_pSELF.admgr.OnHome();
							needShowFullAd = true;
						}
					}
				}
			}
		}
	}
	InnerReceiver homeReceiver = null;
	
	private boolean needShowFullAd = false;
	
	private boolean mbOverrideClass = false;

	public boolean IsOverride()
	{
		return mbOverrideClass;
	}
	
	protected void onActivityResult(int request, int response, Intent data) {
		if (mGameHelp != null) {
			// Forwards every result so GameHelper can process the outcome of activities it
			// started. Nothing happens while the helper is absent.
			mGameHelp.onActivityResult(request, response, data);
		}
	}
	  
	static public void LoginGoogle(){
		Message msg = new Message();
		msg.what = HANDLE_LOGIN_GOOGLE;
		// arg1 is not read by the HANDLE_LOGIN_GOOGLE case.
		msg.arg1 = 0;
		
		m_pSELF.m_Handler.sendMessage(msg);
	}
	
	static public void SendGoogleAnyMsg(String ScreenName){
		Message msg = new Message();
		msg.what = HANDLE_SEND_GOOGLEANALY;
		Bundle b = new Bundle();
		b.putString("name", ScreenName);
		msg.setData(b);
		m_pSELF.m_Handler.sendMessage(msg);
	}
	
	static public boolean IsLoginGoogle(){
	   // Returns false until a helper exists, which happens in create or SignInGoogle.
	   if(m_pSELF.mGameHelp==null)
		  return false;
	   else
		 return m_pSELF.mGameHelp.isSignedIn();
	}
	
	
	protected void SignInGoogle(){
		int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(m_pSELF.m_pActivity);
		// Does nothing when Play Services is unavailable. Otherwise it creates the helper on first
		// use and starts a user-initiated sign-in only when not already signed in.
		if(res==ConnectionResult.SUCCESS){
			if(mGameHelp==null){
				mGameHelp = new GameHelper(m_pSELF.m_pActivity, CLIENT_GAMES);
				mGameHelp.setup(m_pSELF);
			}
			
			if(!mGameHelp.isSignedIn())
			{
				mGameHelp.beginUserInitiatedSignIn();
			}
		}
	}

	public void OnLeaderboard(String leaderboardId)
	{
		// If not signed in, LoginGoogle only queues the sign-in. The following check fails again
		// on this call and the request is dropped, so the caller must retry after sign-in.
		if (mGameHelp == null || !mGameHelp.isSignedIn())
		{
			LoginGoogle();
		}
		
		if (mGameHelp != null && mGameHelp.isSignedIn())
		{
			// A null or empty id opens the all-leaderboards screen. Both screens use request code
			// 0, which reaches onActivityResult.
			if(leaderboardId!=null&&leaderboardId.length()!=0){
				m_pSELF.m_pActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGameHelp.getApiClient(), leaderboardId), 0);
			}else{
				m_pSELF.m_pActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGameHelp.getApiClient()), 0);
			}
		}
	}

	public void OnAchievement()
	{
		if (mGameHelp == null || !mGameHelp.isSignedIn())
		{
			LoginGoogle();
		}
		
		if (mGameHelp != null && mGameHelp.isSignedIn())
		{
			m_pSELF.m_pActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGameHelp.getApiClient()), 0);
		}
	}

	public void OnReportScore(String leaderboardId, int score)
	{
		if (mGameHelp == null || !mGameHelp.isSignedIn())
		{
			LoginGoogle();
		}
		
		if (mGameHelp != null && mGameHelp.isSignedIn())
		{
			// Submits the score without waiting for a result, so the outcome is not reported back.
			// The unlock and increment calls below use the Immediate variants.
			Games.Leaderboards.submitScore(mGameHelp.getApiClient(), leaderboardId, score);
		}
	}
	

	public void OnUnLockAchievement(String achievementid)
	{
		if (mGameHelp == null || !mGameHelp.isSignedIn())
		{
			LoginGoogle();
		}
		
		if (mGameHelp != null && mGameHelp.isSignedIn())
		{
			Games.Achievements.unlockImmediate(mGameHelp.getApiClient(),achievementid);
		}
	}

	public void OnIncrementAchievement(String achievementid, int numSteps)
	{
		if (mGameHelp == null || !mGameHelp.isSignedIn())
		{
			LoginGoogle();
		}
		
		if (mGameHelp != null && mGameHelp.isSignedIn())
		{
			Games.Achievements.incrementImmediate(mGameHelp.getApiClient(),achievementid,numSteps);
		}
	}
	
    
	static public String GetCurrentUserName(){
		String strname="";
		// Returns "" when there is no helper or API client, or when the player or display name is
		// null.
		if(m_pSELF.mGameHelp!=null&&m_pSELF.mGameHelp.getApiClient()!=null){
			Player p = Games.Players.getCurrentPlayer(m_pSELF.mGameHelp.getApiClient());
			if(p!=null){
				 strname = p.getDisplayName();
			}
			
			if(strname==null)
				strname="";
		}
		return strname;
	}
	
	
	static public String GetCurrentUserImageURL(){
		String strname="";
		if(m_pSELF.mGameHelp!=null&&m_pSELF.mGameHelp.getApiClient()!=null){
			Player p = Games.Players.getCurrentPlayer(m_pSELF.mGameHelp.getApiClient());
			if(p!=null){
				 // Same rules as GetCurrentUserName, applied to the player's icon image URL.
				 strname = p.getIconImageUrl();
			}
			
			if(strname==null)
				strname="";
		}
		return strname;
	}
	
	
	private GameHelper mGameHelp=null;
	protected int mRequestedClients = CLIENT_GAMES;

	/**
	 * Both GameHelperListener callbacks are empty, so sign-in results are seen only by polling
	 * IsLoginGoogle.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		
	}
	
	/**
	 * Created at construction, so it is bound to the looper of the constructing thread. The static
	 * Runnables posted here read m_pSELF when they run.
	 */
	final Handler adsHandler = new Handler();
	// Create a runnable to update ads
	static final Runnable showAdsRunnable = new Runnable() {
		public void run() {
			if(m_pSELF.admgr!=null)
				m_pSELF.admgr.showAd();
		}
	};

	static final Runnable unshowAdsRunnable = new Runnable() {
		public void run() {
			if(m_pSELF.admgr!=null)
				m_pSELF.admgr.hideAd();
		}
	};

	static final Runnable topAdsRunnable = new Runnable() {
		public void run() {
			if(m_pSELF.admgr!=null)
				m_pSELF.admgr.topAd();
		}
	};

	static final Runnable bottomAdsRunnable = new Runnable() {
		public void run() {
			if(m_pSELF.admgr!=null)
				m_pSELF.admgr.bottomAd();
		}
	};

	static final Runnable quitAD = new Runnable() {
		public void run() {
			m_pSELF.showQuitAd();
		}
	};

	static final Runnable showVideoAdRunnable = new Runnable() {
		public void run() {
			if (m_pSELF.admgr != null) {
				m_pSELF.admgr.showVideoAd();
			}
		}
	};

	static final Runnable showLoading = new Runnable() {
		public void run() {
			m_pSELF._ShowLoading(true);
		}
	};

	static final Runnable hideLoading = new Runnable() {
		public void run() {
			m_pSELF._ShowLoading(false);
		}
	};
	@Override
	public void onVideoAdCompleted(boolean isSuccess) {
		// Passes the video ad result straight to the native side.
		EngineActive.nativeOnVideoAdCompleted(isSuccess);
	}

	public static void OpenSNSUrl(int type) {
		Message msg = new Message();
		msg.what = HANDLE_OPEN_SNS_URL;
		msg.arg1 = type;
		m_pSELF.m_Handler.sendMessage(msg);
	}

	protected void openSNSUrl(int type) {

		try {
			Intent it = null;
			// Types 0, 1 and 2 each choose the app URI when that app's package is installed, or
			// the web page otherwise. Any other type leaves it null, so startActivity throws and
			// the exception is swallowed.
			switch (type) {
			case 0:
				// 跳转到Twitter
				if (hasShareTool("com.twitter.android")) {
					it = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("twitter://user?screen_name=examplestudio"));
				} else {
					it = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://twitter.com/#!/examplestudio"));
				}
				break;

			case 1:
				// 跳转到Facebook
				if (hasShareTool("com.facebook.katana")) {
					it = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("fb://page/000000000000000"));

					try {
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		  
					} catch (Exception e) {
						return;
					}
				} else {
					it = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://facebook.com/examplestudio"));
		
				}
				break;

			case 2:
				// 跳转到GooglePlus
				if (hasShareTool("com.google.android.apps.plus")) {
					String url = "https://plus.google.com/000000000000000000000/";
					it = new Intent(Intent.ACTION_VIEW);
					try {
						it.setData(Uri.parse(url));
						it.setPackage("com.google.android.apps.plus");
						
					} catch (Exception e) {
						return;
					}
				} else {
					it = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://plus.google.com/000000000000000000000/"));
				}
				break;

			}
			
			m_pActivity.startActivity(it);
		} catch (Exception e) {
		}
	}

	
	
	public static boolean HasApp(String appname) {
		// Read synchronously through ShareUtil with the stored activity.
		return ShareUtil.hasApp(m_pSELF.m_pActivity, appname);
	}
	
	public static int getFullAdIntervalSec(){
		// Read synchronously from AdMgr on the caller's thread.
		return m_pSELF.admgr.getFullAdIntervalSec();
	}
	
	public static int getPrimateadAdIntervalSec(){
		return m_pSELF.admgr.getPrimateadAdIntervalSec();
	}

}
