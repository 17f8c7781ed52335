package com.engine;

/**
 * One rewarded-video network kept by AdMgr. The lifecycle calls follow the activity's.
 */
public interface VideoAdObj {
	public void OnStart();
	public void OnPause();
	public void OnResume();
	public void OnStop();
	public void OnDestroy();
	public void OnBackPress();
	/**
	 * The slot index. AdMgr shows the ready ad with the lowest index.
	 */
	public int GetIndex();
	public void ShowVideo();
	public boolean IsVideoReady();
}
