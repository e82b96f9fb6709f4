/*
 * Shared Robolectric base that drives the app from its launcher as a user does. It launches the
 * app, follows each screen to the one it opens, taps buttons and drains the main looper.
 * Subclasses also get the saved PIN and address and the digit ids of PIN 1-2-3-4.
 */
package com.norverio.filefolderlocker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.norverio.filefolderlocker.prefs.AppPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app's screens from its launcher, as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	static final int[] PIN = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};

	@Before
	public void runTasksInPlace() {
		// The background work of AsyncTasks runs inline on the calling thread; their results still
		// pass through the main looper, which idle() drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void savePinAndAddress() {
		AppPreferences.putString(app(), "passwordValue", "1234");
		AppPreferences.putString(app(), "key_answer", "me@example.com");
	}

	static Activity launch() throws Exception {
		return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	static Activity start(Intent intent) throws Exception {
		// Builds the screen class named by the intent's component and runs it through create,
		// start and resume.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** What the given screen started last, past the system's permission screen. */
	static Intent opened(Activity from) {
		// getNextStartedActivity consumes each intent, so a second call returns the next one or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	/** The screen that the given one opened. */
	static Activity next(Activity from) throws Exception {
		Intent intent = opened(from);
		assertNotNull("no screen opened", intent);
		return start(intent);
	}

	static void tap(Activity screen, int... ids) {
		for (int id : ids) {
			screen.findViewById(id).performClick();
		}
		// Idles once after all the taps, so posted work from the whole sequence runs.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
