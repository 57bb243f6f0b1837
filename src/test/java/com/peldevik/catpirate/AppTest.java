/*
 * Base for the Robolectric tests. start() sets the SIM operator and re-runs the application's
 * onCreate, then builds fish through create, start and resume, and keeps the controller and the
 * activity for the test to use. logged() and game() first drain the main looper, then return the
 * messages logged under a tag. These logs are how the tests see calls into native code and into
 * the billing and analytics classes.
 */
package com.peldevik.catpirate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as a phone with the given SIM does, and reads what was logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Kept so a test can drive later lifecycle steps such as pause, stop and destroy.
	 */
	protected ActivityController<fish> controller;
	protected fish activity;

	protected void startApp(String simOperator) {
		Application app = RuntimeEnvironment.getApplication();
		// The operator is set before onCreate runs, so the application's start-up reads the new
		// value; channelFollowsSimOperator relies on this to re-run start-up several times in one
		// test.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		app.onCreate();
	}

	protected fish start(String simOperator) {
		startApp(simOperator);
		// setup() runs create, start, postCreate, resume and visible in order.
		controller = Robolectric.buildActivity(fish.class).setup();
		activity = controller.get();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> logged(String tag) {
		// Draining first lets messages posted to the main looper write their log lines before the
		// lines are read.
		idle();
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** What the game's native side was told. */
	protected static List<String> game() {
		return logged("game");
	}
}
