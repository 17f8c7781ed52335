/*
 * Base for the Robolectric tests: start() builds Main through its full lifecycle, and Natives
 * shadows EngineActive's native methods with a call log that is cleared before every test. The
 * helpers run posted main-looper work, add packages to the fake package manager and search the
 * view tree.
 */
package com.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.WorldPoker.Main;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts Main as Android does; the tests then call the statics as the C++ game would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Natives.class)
public abstract class GameTest {
	ActivityController<Main> controller;
	Main main;

	@Before
	public void clearNatives() {
		Natives.calls.clear();
	}

	/**
	 * Each call builds a fresh Main and replaces controller and main, so tests may call it more
	 * than once; packages installed earlier in the test remain.
	 */
	Main start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		idle();
		return main;
	}

	/**
	 * Runs the tasks queued on the main looper, so callbacks that code posts instead of running at
	 * once have happened before a test asserts.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * After this, lookups by package name find the package as installed.
	 */
	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The first view of that type under the activity's content. */
	<T extends View> T find(Class<T> type) {
		return find(main.getWindow().getDecorView(), type);
	}

	/**
	 * Depth first, checking a view before its children; the first match in child order wins, and
	 * null means none was found.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Read through EngineActive's static field, so it is the kernel set up by the latest start().
	 */
	AdMgr admgr() {
		return EngineActive.mWDKernel.admgr;
	}
}
