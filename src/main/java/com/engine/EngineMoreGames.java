package com.engine;

import android.app.Activity;
import android.os.Bundle;

import com.garvivik.Ad;

/**
 * The activity that WDKernel.ShowMoreGames starts: it shows the house-ad service's more-games view.
 */
public class EngineMoreGames extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There is no layout resource; the content is the single view built for this activity.
		setContentView(Ad.CreateMoreGamesView(this));
	}
}
