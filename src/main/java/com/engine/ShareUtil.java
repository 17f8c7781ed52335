/*
 * Builds ACTION_SEND intents for text or an image file and sends them either through the system
 * chooser or straight to one package. text() fills the template, and shareIntent picks the MIME
 * type from whether a file is given.
 */
package com.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Sharing through other apps. A template takes %1$s the app's label, %2$s the link and %3$s the
 * message; the file is a path as ShareFileUtil gives it, or null for text alone.
 */
public class ShareUtil {

	public static boolean hasShareTool(Activity activity, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that isn't installed; that
			// is the only path that returns false.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean hasApp(Activity activity, String packageName) {
		return hasShareTool(activity, packageName);
	}

	public static void share(Activity activity, String template, String msg, String file) {
		Intent it = shareIntent(file, text(activity, template, null, msg));
		activity.startActivity(Intent.createChooser(it, "Share"));
	}

	public static void fixtoolshare(String toolPackage, Activity activity, String template, String msg, String file) {
		fixtoolshareurl(toolPackage, null, activity, template, msg, file);
	}

	public static void fixtoolshareurl(String toolPackage, String url, Activity activity, String template, String msg, String file) {
		Intent it = shareIntent(file, text(activity, template, url, msg));
		// Setting the package skips the chooser, so the intent goes straight to that app.
		it.setPackage(toolPackage);
		activity.startActivity(it);
	}

	public static void shareDirect(Activity activity, String file, String text) {
		activity.startActivity(Intent.createChooser(shareIntent(file, text), "Share"));
	}

	/** A null url stands for this app's store page. */
	private static String text(Activity activity, String template, String url, String msg) {
		String label = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		if (url == null)
			url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		return String.format(template, label, url, msg);
	}

	private static Intent shareIntent(String file, String text) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT, text);
		if (file != null && file.length() > 0) {
			it.setType("image/*");
			it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
		} else {
			it.setType("text/plain");
		}
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return it;
	}
}
