/*
 * Shared helpers for the Robolectric tests. reset puts back the static fields of
 * MyBroadcastReceiver and ChargingActivity, which keep their values from one test to the next in
 * the same class loader. send posts a battery broadcast and then advances the main looper so
 * receivers and 20 ms loops react before a test asserts. runServices and stopped fill the shadow
 * ActivityManager's list of running services and drain the application's record of stopped
 * services.
 */
package com.privalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: battery broadcasts, the app's static state, running services and the clock.
 */
final class Battery {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Clears what earlier tests left in static fields. */
	static void reset() {
		// 2 is the last entry of ChargingActivity.statusText, the one used when the battery is
		// neither charging nor full.
		MyBroadcastReceiver.batteryLabel = 2;
		MyBroadcastReceiver.batteryPercentage = "";
		MyBroadcastReceiver.batteryLevel = 0;
		// true lets the next charging broadcast open ChargingActivity again.
		MyBroadcastReceiver.bReceiverActivity = true;
		ChargingActivity.instance = null;
	}

	static void send(int level, int status) {
		context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("scale", 100).putExtra("status", status));
		// 20 ms is one period of the screens' refresh loops, so at least one tick sees the new
		// values.
		run(20);
	}

	/** Creates the service that the app started, as Android does. */
	static void startedService(Intent started) {
		// Only created, with no start command, unlike AppLauncher's service.
		Robolectric.buildService(StatusService.class, started).create();
	}

	static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static final ComponentName OTHER = new ComponentName("com.other.app", "com.other.app.SyncService");
	static final ComponentName OWN = new ComponentName("com.privalix", "com.privalix.StatusService");

	/** Runs a service of another app, one of an unknown package and the app's own. */
	static void runServices() {
		PackageInfo other = new PackageInfo();
		other.packageName = OTHER.getPackageName();
		shadowOf(context().getPackageManager()).installPackage(other);
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
		// Tests expect only OTHER to be listed or stopped: com.gone is never installed, and OWN is
		// the app itself.
		for (ComponentName name : new ComponentName[] {OTHER, new ComponentName("com.gone", "com.gone.Service"), OWN}) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = name;
			// The same pid is given to every entry; the list row shows it as 4321.
			info.pid = 4321;
			services.add(info);
		}
		shadowOf((ActivityManager)context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
	}

	static List<ComponentName> stopped() {
		List<ComponentName> names = new ArrayList<ComponentName>();
		Intent intent;
		// Draining the queue means a second call returns only the stops made since the first.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			names.add(intent.getComponent());
		}
		return names;
	}

	static String image(ImageView view) {
		// Maps the drawable back to the name of the resource it was built from, for example
		// battery_green_37.
		return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
	static final int FULL = BatteryManager.BATTERY_STATUS_FULL;
	static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
}
