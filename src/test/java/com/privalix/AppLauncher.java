/*
 * Launches the app in Robolectric as the system would and prints what its main screen shows. It
 * first posts a sticky ACTION_BATTERY_CHANGED built from the system properties level, scale and
 * status. It finds the launcher activity through the package manager and takes it through its
 * lifecycle. It then builds the service that the activity started, makes the window visible and
 * runs the main looper for a second before reading the views. The broadcast must come before the
 * launch so the app finds it already there.
 */
package com.privalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bb.phone.battery.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would and prints the main screen (see README):
 * mvn -q test -Dtest=AppLauncher -Dlevel=45 -Dscale=100 -Dstatus=3
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The system's sticky battery broadcast, there before the app starts.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 80))
				.putExtra(BatteryManager.EXTRA_SCALE, Integer.getInteger("scale", 100))
				.putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_DISCHARGING)));

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// Resolving MAIN with LAUNCHER inside this package picks the activity a home screen would
		// open; get(0) throws if the manifest declares none.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
		// visible() is left until after the service exists, so the window is not shown before the
		// service starts.
		Activity activity = controller.create().start().postCreate(null).resume().get();
		// Android creates the service that onCreate starts before the first frame is drawn.
		Intent started = shadowOf(activity).getNextStartedService();
		// The service class is taken from the recorded intent; startCommand passes flags 0 and
		// start id 1.
		Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create().startCommand(0, 1);
		controller.visible();
		// One second of looper time lets the screen's posted loops tick many times before the
		// views are read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		System.out.println("State:      " + text(activity, R.id.main_status_label));
		System.out.println("Percentage: " + text(activity, R.id.main_status_electricity));
		System.out.println("Network:    " + text(activity, R.id.main_status_internet));
		// Prints the drawable's resource entry name, such as battery_active, rather than the
		// image.
		System.out.println("Battery:    " + Battery.image((ImageView)activity.findViewById(R.id.main_current_battery)));
		System.out.println("Plug:       " + Battery.image((ImageView)activity.findViewById(R.id.main_current_charging)));
		System.out.println("Shown in:   " + (((RadioButton)activity.findViewById(R.id.statusbar)).isChecked() ? "status bar" : "floating"));
	}

	private static CharSequence text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText();
	}
}
