package com.garvivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the maker's house-ad service, which can't be had here. Its banner, full-screen
 * ad and more-games view are plain coloured placeholders with a word on them; it fetches nothing.
 */
public class Ad {
	/** The version of the more-games list; this stand-in has one fixed list. */
	public static final long VERSION_TIME = 1;

	public static long GetVersionTime() {
		return VERSION_TIME;
	}

	/** Asks whether to quit; Yes finishes the activity. */
	public static void ShowQuitAd(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("Quit the game?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton("No", null)
				.show();
	}

	public static View CreateBanner(Context context) {
		return placeholder(context, Color.rgb(21, 101, 192), "Ad");
	}

	public static View CreateMoreGamesView(Context context) {
		return placeholder(context, Color.rgb(106, 27, 154), "More Games");
	}

	/** Shows the full-screen ad over the activity; dismiss the dialog to hide it. */
	public static Dialog ShowFullAd(Activity activity) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(placeholder(activity, Color.rgb(46, 125, 50), "Ad"));
		dialog.show();
		return dialog;
	}

	private static View placeholder(Context context, int color, String word) {
		TextView view = new TextView(context);
		view.setBackgroundColor(color);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setText(word);
		return view;
	}
}
