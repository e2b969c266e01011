/*
 * Stand-in for Google Analytics' EasyTracker, which no registry here serves. It sends nothing: it
 * logs each activity start and stop that the app reports.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
		// Only a log line, where the real EasyTracker would record the activity as a screen view.
		Log.v("EasyTracker", "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.v("EasyTracker", "activityStop " + activity.getClass().getSimpleName());
	}
}
