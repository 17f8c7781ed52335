package com.engine;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset to the app's external cache, where other apps may read it.
 */
public class ShareFileUtil {

	/** Returns the copy's path, or null when the asset can't be copied. */
	public static String getShareFileFromAsset(Activity activity, String name) {
		File file = new File(activity.getExternalCacheDir(), name);
		try (InputStream in = activity.getAssets().open(name);
				OutputStream out = new FileOutputStream(file)) {
			// Copies in 8 KB blocks until read reports the end. A file with the same name is
			// overwritten.
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return file.getAbsolutePath();
		} catch (IOException e) {
			// try-with-resources closes both streams on failure too.
			e.printStackTrace();
			return null;
		}
	}
}
